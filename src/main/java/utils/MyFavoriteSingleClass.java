package utils;

import java.io.File;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

/**
 * The briefcase settings of an event, read from the "FavSetting" object of
 * filesDir/<EventKey>/Favorites.json. getFavSetting() is null when the file or the object is
 * missing. Only the first call builds the instance; the downloads set inc_myFavorite to null.
 */
public class MyFavoriteSingleClass {

	public static MyFavoriteSingleClass inc_myFavorite = null;
	FavSetting favSetting = null;

	static class FavoritesFile {
		@SerializedName("FavSetting")
		FavSetting FavSetting;
	}

	public static class FavSetting {
		@SerializedName("DisplayPrepopulatedActivity")
		boolean DisplayPrepopulatedActivity = false;

		public boolean isDisplayPrepopulatedActivity() {
			return DisplayPrepopulatedActivity;
		}
	}

	public static MyFavoriteSingleClass getInc_myFavorite(Context c, String ekey) {
		if (inc_myFavorite == null) {
			inc_myFavorite = new MyFavoriteSingleClass(c, ekey);
		}
		return inc_myFavorite;
	}

	private MyFavoriteSingleClass(Context c, String ekey) {
		File file = new File(c.getApplicationContext().getFilesDir(), ekey + "/Favorites.json");
		if (file.exists()) {
			try {
				Gson g = new GsonBuilder().create();
				FavoritesFile f = NetworkCheck.fromJsonFile(g, file, FavoritesFile.class);
				if (f != null)
					favSetting = f.FavSetting;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public FavSetting getFavSetting() {
		return favSetting;
	}
}
