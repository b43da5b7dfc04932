/*
 * Fetches per-event messaging keys from ApplicationClass.pubnubKeysByEventUrl plus the event key,
 * on a background thread, while a blocking progress dialog is shown. doInBackground performs the
 * GET through readJSONFeed with the ApplicationClass.BasicAuth header. onPostExecute parses the
 * "Keys" object, stores SubscribeKey and PublishKey in Config's static fields, and passes all
 * three keys with the event key to writeRegistrationData.savePubnubKeys. getKeys is a separate
 * synchronous fetch that returns the parsed JSON or null.
 */
package utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.writeRegistrationData;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import welnelio.Config;

public class DownloadPubnunKeys extends AsyncTask<String, Void, String> {

	Context context = null;
	String EventKey = null;
	ProgressDialog pb = null;

	public DownloadPubnunKeys(Context c, String eventKey) {
		this.context = c;
		this.EventKey = eventKey;
		pb = new ProgressDialog(c);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Non-cancelable, so the user waits until onPostExecute cancels it, whether parsing
		// succeeds or fails.
		pb.setCancelable(false);
		pb.setTitle("Please wait...");
		pb.show();
	};

	@Override
	protected String doInBackground(String... params) {

		String s = null;
		try {

			// The event key is appended to the base URL as is.
			s = readJSONFeed(ApplicationClass.pubnubKeysByEventUrl + EventKey);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return s;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		JSONObject jobj = null;
		// readJSONFeed returns "" rather than null when a request fails, so this check passes and
		// the JSON parse throws, which the catch below logs.
		if (result != null) {
			try {

				// getJSONObject throws if "Keys" is missing, which skips the save entirely.
				jobj = new JSONObject(result).getJSONObject("Keys");
				String SubscribeKey = "";
				String SecretKey = "";
				String PublishKey = "";
				if (jobj != null) {
					if (!jobj.isNull("SubscribeKey")) {
						if (jobj.getString("SubscribeKey") != null) {

							SubscribeKey = jobj.getString("SubscribeKey");
							Config.SUB_KEY = SubscribeKey;
						}
					}

					// The secret key is only saved, never copied into Config.
					if (!jobj.isNull("SecretKey")) {
						if (jobj.getString("SecretKey") != null)

							SecretKey = jobj.getString("SecretKey");
					}

					if (!jobj.isNull("PublishKey")) {

						if (jobj.getString("PublishKey") != null) {
							PublishKey = jobj.getString("PublishKey");
							Config.PUB_KEY = PublishKey;
						}
					}
				}
				// Missing or null keys are saved as "". For example, a response with only
				// SubscribeKey saves empty secret and publish keys, while Config.PUB_KEY keeps its
				// earlier value.
				writeRegistrationData.savePubnubKeys(context, SecretKey,
						SubscribeKey, PublishKey, EventKey);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	  pb.cancel();
      

	}

	public String readJSONFeed(String URL1) {

		StringBuilder UpdateEvetdata = new StringBuilder();
		HttpURLConnection c = null;
		try {
			URL u = new URL(URL1);
			c = (HttpURLConnection) u.openConnection();
			c.setRequestMethod("GET");
			c.setRequestProperty("Content-length", "0");
			c.setUseCaches(false);
			c.setAllowUserInteraction(false);
			// A 5-second connect and read timeout applies. On timeout the IOException is logged
			// and an empty string is returned.
			c.setConnectTimeout(5000);
			c.setReadTimeout(5000);
			String basicAuth =  ApplicationClass.BasicAuth;
			c.setRequestProperty("Authorization", basicAuth);

			c.connect();
			int status = c.getResponseCode();

			// Only status 200 or 201 reads the body. Any other status returns "" without reading
			// the error stream.
			switch (status) {
			case 200:
			case 201:
				BufferedReader br = new BufferedReader(new InputStreamReader(
						c.getInputStream()));
				String line;
				while ((line = br.readLine()) != null) {
					// readLine strips line breaks, so a multi-line body is joined into one line
					// before parsing.
					UpdateEvetdata.append(line);
				}

			}

		} catch (MalformedURLException ex) {
			ex.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.disconnect();
			}
		}
		return UpdateEvetdata.toString();
	}

	public JSONObject getKeys(String url) {
		JSONObject object = null;
		HttpURLConnection urlConnection = null;
		try {
			URL urlToRequest = new URL(url);
			urlConnection = (HttpURLConnection) urlToRequest.openConnection();
			// Uses 30-second timeouts. Every failure yields null, including error statuses, where
			// getInputStream throws IOException.
			urlConnection.setConnectTimeout(30000);
			urlConnection.setReadTimeout(30000);
			String basicAuth =  ApplicationClass.BasicAuth;
			urlConnection.setRequestProperty("Authorization", basicAuth);
			urlConnection.getResponseCode();
			InputStream in = new BufferedInputStream(
					urlConnection.getInputStream());
			// read the response body before parsing it
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				body.append(line);
			}
			// A body that is not a JSON object makes the constructor throw JSONException, which
			// returns null.
			object = new JSONObject(body.toString());
		} catch (MalformedURLException e) {
			return null;
		} catch (SocketTimeoutException e) {
			return null;
		} catch (IOException e) {
			return null;
		} catch (JSONException e) {
			return null;
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
		}

		return object;
	}
}
