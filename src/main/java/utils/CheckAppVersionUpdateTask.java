package utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.R;

import org.jsoup.Jsoup;

/**
 * Once per launch (ApplicationClass.isAppUpdate, set by SplashActivity), reads the version the
 * Play store lists for this app and, when it is newer than the installed one, offers to open the
 * store page, as EventDownloadActivityNew does.
 */
public class CheckAppVersionUpdateTask extends AsyncTask<Void, Void, Boolean> {

	Activity activity;
	String packageName;

	public CheckAppVersionUpdateTask(Activity activity) {
		this.activity = activity;
		this.packageName = activity.getApplicationContext().getPackageName();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			String curVersion = activity.getPackageManager().getPackageInfo(packageName, 0).versionName;
			String newVersion = Jsoup.connect(System.getProperty("PlayStoreUrl", "https://play.google.com/store/apps/details?id=") + packageName + "&hl=en")
					.timeout(30000)
					.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
					.referrer("http://www.google.com").get().select("div[itemprop=softwareVersion]").first().ownText();
			return value(curVersion) < value(newVersion);
		} catch (Exception e) {
			// No page, no version element or a version that is not numeric: no offer.
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean newer) {
		super.onPostExecute(newer);
		ApplicationClass.setAppUpdate(false);
		if (newer && !activity.isFinishing()) {
			new AlertDialog.Builder(activity)
					.setTitle(" Alert ")
					.setMessage("Do You Wants To Update Application " + activity.getResources().getString(R.string.app_name) + "?")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							try {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse("market://details?id=" + packageName));
								activity.startActivity(intent);
							} catch (Exception e) {
							}
							dialog.dismiss();
						}
					})
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					})
					.show();
		}
	}

	// A dotted version name as a number, each part weighted by 100: "2.10.3" gives 21003.
	private static long value(String string) {
		string = string.trim();
		if (string.contains(".")) {
			int index = string.lastIndexOf(".");
			return value(string.substring(0, index)) * 100 + value(string.substring(index + 1));
		}
		return Long.valueOf(string);
	}
}
