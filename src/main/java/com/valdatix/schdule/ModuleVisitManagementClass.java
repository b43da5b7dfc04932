package com.valdatix.schdule;

import java.util.ArrayList;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valdatix.meetingcaddiedatabase.DatabaseManager;

import utils.ListCountSingleton;

/**
 * Counts an event's favourites of one module in its favourite table (Activity_Favorite,
 * Presenter_Favorite, Sponsers_Favorite, Exbitors_Favorite, Winners_Favorite). Table and column
 * names come from the callers' constants; the event key is a query parameter.
 */
public class ModuleVisitManagementClass {

	Context context = null;

	public ModuleVisitManagementClass(Context context) {
		this.context = context;
	}

	/**
	 * The number of rows of the table whose EventKeyColumn equals EventKey.
	 */
	public int getCountInMyFavorite(String TableName, String EventKey, String EventKeyColumn) {
		int count = 0;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		try {
			Cursor c = db.query(TableName, null, EventKeyColumn + " = ?", new String[] { EventKey },
					null, null, null);
			count = c.getCount();
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
		return count;
	}

	/**
	 * The number of the event's favourites that belong to the module's entries with that data
	 * filter key (the entry keys of ListCountSingleton). A table without an entry key column
	 * (Exbitors_Favorite) is counted as getCountInMyFavorite does.
	 */
	public int getCountInMyFavoriteWithDataFilter(String TableName, String EventKey,
			String EventKeyColumn, String DataFilterKey, String MenuTypeName) {
		String keyColumn;
		if (TableName.equals("Activity_Favorite"))
			keyColumn = "Activity_Key";
		else if (TableName.equals("Presenter_Favorite"))
			keyColumn = "Presenter_Key";
		else if (TableName.equals("Sponsers_Favorite"))
			keyColumn = "Sponsers_Key";
		else
			return getCountInMyFavorite(TableName, EventKey, EventKeyColumn);

		ArrayList<String> moduleKeys = ListCountSingleton.getInstance(context, EventKey,
				MenuTypeName, DataFilterKey).getKeyList(MenuTypeName);
		int count = 0;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		try {
			Cursor c = db.query(TableName, new String[] { keyColumn }, EventKeyColumn + " = ?",
					new String[] { EventKey }, null, null, null);
			while (c.moveToNext()) {
				if (moduleKeys.contains(c.getString(0)))
					count++;
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
		return count;
	}
}
