package utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import org.apache.commons.io.IOUtils;

import org.json.JSONObject;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.valdatix.models.EventDocumentList;
import com.valdatix.models.SponsorsModel;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.Downloader;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;
import com.valdatix.signin.SignUpSignInRegisterResetPasswordForgotPasswordActivty;

/**
 * Shared helpers: network state, empty-value checks, the service's date text and the
 * database's columns.
 */
public class NetworkCheck {

	public static boolean checkNetworkConnection(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** True when the value holds text other than "null". */
	public static boolean nullCheck(String value) {
		return value != null && value.trim().length() > 0
				&& !value.trim().equalsIgnoreCase("null");
	}

	/**
	 * Formats a service date such as "/Date(1490054400000-0500)/" with the given pattern, in
	 * UTC, or plain milliseconds such as "1490054400000". sign is the offset's sign ("-" or "+"),
	 * or "" when the text has no offset.
	 */
	public static String getDateStringInStringFormat(String sign, String date,
			String pattern) {
		int start = date.indexOf("(") + 1;
		int end = sign.length() > 0 ? date.lastIndexOf(sign) : date.indexOf(")");
		if (end < start)
			end = date.indexOf(")");
		if (end < 0)
			end = date.length(); // plain milliseconds
		long millis = Long.parseLong(date.substring(start, end));
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(millis));
	}

	public static boolean existsColumnInTable(SQLiteDatabase db, String table,
			String column) {
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
			return cursor.getColumnIndex(column) != -1;
		} catch (Exception e) {
			return false;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * True when a Wi-Fi or a mobile network is connected. Callers pair it with
	 * checkNetworkConnection and show the same no-network message when either fails.
	 */
	public static boolean checkNetworkConnectionWithWifi(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return (wifi != null && wifi.isConnected())
				|| (mobile != null && mobile.isConnected());
	}

	/** True when the object has the field and its value passes nullCheck. */
	public static boolean nullCheckWithField(JSONObject obj, String field) {
		return obj != null && obj.has(field) && !obj.isNull(field)
				&& nullCheck(obj.optString(field));
	}

	/** Parses a local JSON file with the given Gson and closes its reader. */
	public static <T> T fromJsonFile(Gson g, File f, Class<T> type) throws FileNotFoundException {
		FileReader reader = new FileReader(f);
		try {
			return g.fromJson(reader, type);
		} finally {
			IOUtils.closeQuietly(reader);
		}
	}

	/**
	 * The text of files/<ekey>/<name>.json. The builder is empty when the file is missing or
	 * cannot be read.
	 */
	public static StringBuilder getStringFromJsonFile(Context c, String ekey,
			String name) {
		StringBuilder text = new StringBuilder();
		File file = new File(c.getFilesDir() + "/" + ekey, name + ".json");
		if (!file.exists())
			return text;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(file));
			String line;
			while ((line = br.readLine()) != null) {
				text.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}
		return text;
	}

	/** Marks the icon with the screen's density, so a BitmapDrawable draws it at that resolution. */
	public static Bitmap getBitmap(Bitmap icon, DisplayMetrics metrics) {
		icon.setDensity(metrics.densityDpi);
		return icon;
	}

	/** Opens the file in a viewer for its MIME type, taken from the file's extension. */
	public static void openFile(Context c, File file) throws IOException {
		File target = file.getCanonicalFile();
		String name = target.getName();
		String extension = name.lastIndexOf('.') >= 0 ? name.substring(
				name.lastIndexOf('.') + 1).toLowerCase(Locale.US) : "";
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		if (type == null)
			type = "*/*";
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(target), type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		c.startActivity(intent);
	}

	/**
	 * Loads the rotating-banner lists of the event from its Sponsers.json into the application:
	 * each sponsor whose ESS_ShowBanner is "true" and whose image and key pass nullCheck adds one
	 * entry at the same index of every list. A missing or unreadable file leaves the lists empty.
	 */
	public static void UpdateBannerList(Context c, String ekey) {
		HashMap<String, String> BannerTimeHash = new HashMap<String, String>();
		ArrayList<String> BannerImageList = new ArrayList<String>();
		ArrayList<String> BannerKeyList = new ArrayList<String>();
		ArrayList<String> SpNameList = new ArrayList<String>();
		ArrayList<String> BannerActionValueList = new ArrayList<String>();
		ArrayList<Integer> BannerClickActionList = new ArrayList<Integer>();
		boolean profileBannerFlag = false;

		File Sponsersfile = new File(c.getFilesDir().toString(), "/" + ekey + "/"
				+ "Sponsers.json");
		SponsorsModel sp = null;
		if (Sponsersfile.exists()) {
			try {
				sp = fromJsonFile(new Gson(), Sponsersfile, SponsorsModel.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JsonIOException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (sp != null) {
			try {
				if (sp.getSponsorsList() != null) {
					for (SponsorsModel.SponsorsList sl : sp.getSponsorsList()) {
						if ("true".equals(sl.getESS_ShowBanner())
								&& nullCheck(sl.getESS_BannerImage())
								&& nullCheck(sl.getESS_EventSponsorKEY())) {
							BannerTimeHash.put(sl.getESS_EventSponsorKEY(), sl.getBannerTimeInterval());
							BannerImageList.add(sl.getESS_BannerImage());
							BannerKeyList.add(sl.getESS_EventSponsorKEY());
							BannerActionValueList.add(sl.getBannerActionValue());
							BannerClickActionList.add(Integer.valueOf(sl.getBannerClickAction()));
							SpNameList.add(sl.getESS_SponsorName());
						}
					}
				}
				if (sp.getSetting() != null) {
					profileBannerFlag = sp.getSetting().isSSP_DisplayProfilePageOnBanner();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		ApplicationClass AppObject = (ApplicationClass) c.getApplicationContext();
		AppObject.setBannerTimeHash(BannerTimeHash);
		AppObject.setSponsersImagePathList(BannerImageList);
		AppObject.setSponsersKeyPathList(BannerKeyList);
		AppObject.setBannerActionValueList(BannerActionValueList);
		AppObject.setBannerClickActionList(BannerClickActionList);
		AppObject.setSponsersNameList(SpNameList);
		AppObject.setSSP_DisplayProfilePageOnBanner(profileBannerFlag);
	}

	/** Shows the message in the app's dialog with an OK button. */
	public static void showAlert(Context c, String message) {
		final Dialog dialog = new Dialog(c, R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(true);
		TextView txtTitle = (TextView) dialog.findViewById(R.id.title);
		TextView txtMessage = (TextView) dialog.findViewById(R.id.message);
		Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
		Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
		txtTitle.setText("Alert");
		txtMessage.setText(message);
		cancel.setVisibility(View.GONE);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public static boolean isValidEmail(String email) {
		return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * The documents grouped by their type name (LDT_DocumentTypeName), the groups in the order
	 * their first document appears and the documents of a group in their given order. Null for
	 * a null list.
	 */
	public static ArrayList<EventDocumentList> getCategorywiseDocList(Context c,
			ArrayList<EventDocumentList> docList) {
		if (docList == null)
			return null;
		LinkedHashMap<String, ArrayList<EventDocumentList>> groups = new LinkedHashMap<String, ArrayList<EventDocumentList>>();
		for (EventDocumentList d : docList) {
			String category = nullCheck(d.getLDT_DocumentTypeName()) ? d.getLDT_DocumentTypeName() : "";
			if (!groups.containsKey(category))
				groups.put(category, new ArrayList<EventDocumentList>());
			groups.get(category).add(d);
		}
		ArrayList<EventDocumentList> result = new ArrayList<EventDocumentList>();
		for (ArrayList<EventDocumentList> group : groups.values()) {
			result.addAll(group);
		}
		return result;
	}

	/**
	 * Downloads the document of a document row (the row's edo_path, progress bar, open button,
	 * icons and key views) with Downloader, kept in ApplicationSettingClass.doctask. A document
	 * that needs authentication opens the sign-in first when no client is signed in (request
	 * code 232, after which the host activity runs doctask); a document with an access code not
	 * yet accepted for the event shows the access-code prompt, which runs doctask on a match.
	 */
	public static void downloadDpcumentsWithAuth(Context c, View v, String documentpath) {
		TextView edo_path = (TextView) v.findViewById(R.id.edo_path);
		ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.doc_pdf_progressbar);
		Button open_pdf = (Button) v.findViewById(R.id.doc_pdf_btn);
		ImageView imageView = (ImageView) v.findViewById(R.id.imageView1);
		ImageView auth_lock = (ImageView) v.findViewById(R.id.auth_lock);
		TextView docKey = (TextView) v.findViewById(R.id.doc_key_textview);
		String docName = ((TextView) v.findViewById(R.id.doc_name_textview)).getText().toString();
		String isAuth = ((TextView) v.findViewById(R.id.isAuth)).getText().toString();
		String accessCode = ((TextView) v.findViewById(R.id.access_code)).getText().toString();
		// The row names no module, so Downloader falls back to ApplicationClass.moduleName.
		TextView docModule = new TextView(c);

		ApplicationSettingClass.doctask = new Downloader(progressBar, c, open_pdf, edo_path,
				docName, imageView, auth_lock, docModule, docKey);

		String ekey = ApplicationClass.getInstance().getCurrentEventKey();
		String checkedCode = ApplicationClass.getInstance().getIsCheckedAccessCodeForDocument(ekey);
		if (isAuth.equalsIgnoreCase("true")
				&& !writeRegistrationData.checkPreferencesClientRegister(c, ApplicationClass.ClientKey)) {
			Intent ii = new Intent(c, SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
			ii.putExtra("dialogtype", "Signin");
			ii.putExtra("from", "");
			ii.putExtra("reqestCode", 232);
			ii.putExtra("LoginMessage", c.getApplicationContext().getString(R.string.login_msg));
			((Activity) c).startActivityForResult(ii, 232);
		} else if (nullCheck(accessCode)
				&& (checkedCode == null || !checkedCode.equalsIgnoreCase(accessCode))) {
			AccessCodeCheckDialog.showDialog(c, accessCode, null, null,
					ApplicationSettingClass.doctask, documentpath, ekey,
					ApplicationSettingClass.ACCESSCODE_DOC);
		} else {
			ApplicationSettingClass.doctask.execute(documentpath);
		}
	}

	/**
	 * Shows the bitmap at the screen's width (two thirds less 40 px on tablets), its height
	 * following the aspect ratio up to half the screen height.
	 */
	public static void getSponsorsBannerWidth(Bitmap iconBitmap, DisplayMetrics dm,
			ImageView banner) {
		float deviceWidth = dm.widthPixels;
		if (ApplicationClass.isTablet)
			deviceWidth = (dm.widthPixels / 3) * 2 - 40;
		float mul = (float) iconBitmap.getHeight() / iconBitmap.getWidth();
		float nh = mul * deviceWidth;
		if (nh > dm.heightPixels / 2f)
			nh = dm.heightPixels / 2f;
		Bitmap resized = Bitmap.createScaledBitmap(iconBitmap, (int) deviceWidth, (int) nh, true);
		banner.setImageBitmap(resized);
	}

	/** Shows the event's sponsor splash image full screen; a tap or Back closes it. */
	public static void getDialog(Context c, String ekey, String path) {
		final Dialog dialog = new Dialog(c, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView image = new ImageView(c);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setImageBitmap(BitmapFactory.decodeFile(path));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(image);
		dialog.setCancelable(true);
		if (!(c instanceof Activity) || !((Activity) c).isFinishing())
			dialog.show();
	}

	/** The path with each oldSeparator replaced by "/", e.g. "a\\b.png" gives "a/b.png". */
	public static String buildImagePathforSlash(String oldSeparator, String path) {
		return path.replace(oldSeparator, "/");
	}

	/** True when the top task's activity belongs to another package than the app's. */
	public static boolean isApplicationSentToBackground(Context c) {
		ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
			return !tasks.get(0).topActivity.getPackageName().equals(c.getPackageName());
		}
		return false;
	}
}
