package utils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.valdatix.models.MenuTypes;

/**
 * The ways the exhibitor list of an event can be grouped: by type (EET_DisplayName, "No Type"
 * when blank), by category (EEX_Category) and by industrial parameter level
 * (EEX_IndustrialParameterLevel), read from filesDir/<EventKey>/Exhibitors.json. With a data
 * filter key only the exhibitors carrying that DataFilterKey count; blank categories and levels
 * are left out. The instance is built again when the arguments differ from the last call, or after
 * _instance is set to null.
 */
public class ExhibitorTypeCategoryIndustrialParameterCount {

	public static ExhibitorTypeCategoryIndustrialParameterCount _instance = null;
	String EventKey = null;
	String MenuTypeName = null;
	String DataFilterKey = null;
	Set<String> types = new LinkedHashSet<String>();
	Set<String> categories = new LinkedHashSet<String>();
	Set<String> levels = new LinkedHashSet<String>();

	static class ExhibitorsFile {
		@SerializedName("Exhibitors")
		ArrayList<Exhibitor> Exhibitors;
	}

	static class Exhibitor {
		@SerializedName("EET_DisplayName")
		String EET_DisplayName;
		@SerializedName("EEX_Category")
		String EEX_Category;
		@SerializedName("EEX_IndustrialParameterLevel")
		String EEX_IndustrialParameterLevel;
		@SerializedName("DataFilterKey")
		String DataFilterKey;
	}

	public static ExhibitorTypeCategoryIndustrialParameterCount getInstance(Context c, String ekey,
			String MenuTypeName, String DataFilterKey) {
		if (_instance == null || !same(_instance.EventKey, ekey)
				|| !same(_instance.MenuTypeName, MenuTypeName)
				|| !same(_instance.DataFilterKey, DataFilterKey)) {
			_instance = new ExhibitorTypeCategoryIndustrialParameterCount(c, ekey, MenuTypeName,
					DataFilterKey);
		}
		return _instance;
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	private ExhibitorTypeCategoryIndustrialParameterCount(Context c, String ekey,
			String MenuTypeName, String DataFilterKey) {
		this.EventKey = ekey;
		this.MenuTypeName = MenuTypeName;
		this.DataFilterKey = DataFilterKey;
		File file = new File(c.getApplicationContext().getFilesDir(), ekey + "/Exhibitors.json");
		if (!file.exists())
			return;
		try {
			Gson g = new GsonBuilder().create();
			ExhibitorsFile f = NetworkCheck.fromJsonFile(g, file, ExhibitorsFile.class);
			if (f == null || f.Exhibitors == null)
				return;
			for (Exhibitor e : f.Exhibitors) {
				if (!TextUtils.isEmpty(DataFilterKey) && !DataFilterKey.equalsIgnoreCase(e.DataFilterKey)) {
					continue;
				}
				types.add(e.EET_DisplayName == null || e.EET_DisplayName.trim().length() == 0 ? "No Type"
						: e.EET_DisplayName);
				if (!TextUtils.isEmpty(e.EEX_Category))
					categories.add(e.EEX_Category);
				if (!TextUtils.isEmpty(e.EEX_IndustrialParameterLevel))
					levels.add(e.EEX_IndustrialParameterLevel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One entry per distinct name of the grouping "TYPE", "CATEGORY" or
	 * "INDUSTRIAL_PARAMETER_LEVEL"; empty for any other grouping.
	 */
	public ArrayList<MenuTypes> getList(String grouping) {
		Set<String> names;
		if ("TYPE".equals(grouping))
			names = types;
		else if ("CATEGORY".equals(grouping))
			names = categories;
		else if ("INDUSTRIAL_PARAMETER_LEVEL".equals(grouping))
			names = levels;
		else
			names = new LinkedHashSet<String>();
		ArrayList<MenuTypes> list = new ArrayList<MenuTypes>();
		for (int i = 0; i < names.size(); i++) {
			// the callers only count the entries, so a MenuTypes carries no name
			list.add(new MenuTypes());
		}
		return list;
	}

	public boolean isTypelistAvailable() {
		return types.size() > 0;
	}

	public boolean isCategorylistAvailable() {
		return categories.size() > 0;
	}

	public boolean isIPLlistAvailable() {
		return levels.size() > 0;
	}
}
