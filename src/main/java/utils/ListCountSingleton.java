package utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.valdatix.models.ActivitiesModel;
import com.valdatix.models.PresentersListModel;
import com.valdatix.models.PresentersModel;

/**
 * For one list module of an event (menu type ActivityTypeList, PresenterTypeList,
 * SponsorTypeList, ExhibitorTypeList or AreaCategoryList), the distinct type names of its entries
 * and the keys of its entries, read from the module's JSON file: Activities.json (only entries
 * shown in lists), Presenters.json, Sponsers.json (SponsorsList[].EST_DisplayName),
 * Exhibitors.json (Exhibitors[].EET_DisplayName) or AreaInfo.json
 * (AreaInfos[].EAI_CategoryName). With a data filter key only the entries carrying that
 * DataFilterKey count. An entry with a blank type name is of type "No Type". The instance is
 * built again when the event, menu type or filter differs from the last call, or after _instance
 * is set to null.
 */
public class ListCountSingleton {

	public static ListCountSingleton _instance = null;
	String EventKey = null;
	String MenuTypeName = null;
	String DataFilterKey = null;
	HashMap<String, ArrayList<String>> typeLists = new HashMap<String, ArrayList<String>>();
	HashMap<String, ArrayList<String>> keyLists = new HashMap<String, ArrayList<String>>();

	static class SponsorsFile {
		@SerializedName("SponsorsList")
		ArrayList<Sponsor> SponsorsList;
	}

	static class Sponsor {
		@SerializedName("ESS_EventSponsorKEY")
		String ESS_EventSponsorKEY;
		@SerializedName("EST_DisplayName")
		String EST_DisplayName;
		@SerializedName("DataFilterKey")
		String DataFilterKey;
	}

	static class ExhibitorsFile {
		@SerializedName("Exhibitors")
		ArrayList<Exhibitor> Exhibitors;
	}

	static class Exhibitor {
		@SerializedName("EEX_EventExhibitorKEY")
		String EEX_EventExhibitorKEY;
		@SerializedName("EET_DisplayName")
		String EET_DisplayName;
		@SerializedName("DataFilterKey")
		String DataFilterKey;
	}

	static class AreaInfoFile {
		@SerializedName("AreaInfos")
		ArrayList<AreaInfo> AreaInfos;
	}

	static class AreaInfo {
		@SerializedName("EAI_EventAreaInfoKEY")
		String EAI_EventAreaInfoKEY;
		@SerializedName("EAI_CategoryName")
		String EAI_CategoryName;
		@SerializedName("DataFilterKey")
		String DataFilterKey;
	}

	public static ListCountSingleton getInstance(Context c, String ekey, String MenuTypeName,
			String DataFilterKey) {
		if (_instance == null || !same(_instance.EventKey, ekey)
				|| !same(_instance.MenuTypeName, MenuTypeName)
				|| !same(_instance.DataFilterKey, DataFilterKey)) {
			_instance = new ListCountSingleton(c, ekey, MenuTypeName, DataFilterKey);
		}
		return _instance;
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	private ListCountSingleton(Context c, String ekey, String MenuTypeName, String DataFilterKey) {
		this.EventKey = ekey;
		this.MenuTypeName = MenuTypeName;
		this.DataFilterKey = DataFilterKey;
		ArrayList<String> types = new ArrayList<String>();
		ArrayList<String> keys = new ArrayList<String>();
		File dir = new File(c.getApplicationContext().getFilesDir(), ekey);
		Gson g = new GsonBuilder().create();
		try {
			if ("ActivityTypeList".equals(MenuTypeName)) {
				ActivitiesModel model = NetworkCheck.fromJsonFile(g, new File(dir, "Activities.json"),
						ActivitiesModel.class);
				if (model != null && model.getActivities() != null) {
					for (ActivitiesModel.ActivitiesList a : model.getActivities()) {
						if (a.isShowInList() && passes(a.getDataFilterKey())) {
							add(types, keys, a.getECT_DisplayName(), a.getECT_ActivityTypeName(),
									a.getEAC_EventActivityKEY());
						}
					}
				}
			} else if ("PresenterTypeList".equals(MenuTypeName)) {
				PresentersModel model = NetworkCheck.fromJsonFile(g, new File(dir, "Presenters.json"),
						PresentersModel.class);
				if (model != null && model.getAP() != null) {
					for (PresentersListModel p : model.getAP()) {
						if (passes(p.getDataFilterKey())) {
							add(types, keys, p.getEPT_DisplayName(), p.getEPT_PresenterTypeName(),
									p.getEPR_PresenterKEY());
						}
					}
				}
			} else if ("SponsorTypeList".equals(MenuTypeName)) {
				SponsorsFile f = NetworkCheck.fromJsonFile(g, new File(dir, "Sponsers.json"),
						SponsorsFile.class);
				if (f != null && f.SponsorsList != null) {
					for (Sponsor s : f.SponsorsList) {
						if (passes(s.DataFilterKey)) {
							add(types, keys, s.EST_DisplayName, s.EST_DisplayName, s.ESS_EventSponsorKEY);
						}
					}
				}
			} else if ("ExhibitorTypeList".equals(MenuTypeName)) {
				ExhibitorsFile f = NetworkCheck.fromJsonFile(g, new File(dir, "Exhibitors.json"),
						ExhibitorsFile.class);
				if (f != null && f.Exhibitors != null) {
					for (Exhibitor e : f.Exhibitors) {
						if (passes(e.DataFilterKey)) {
							add(types, keys, e.EET_DisplayName, e.EET_DisplayName, e.EEX_EventExhibitorKEY);
						}
					}
				}
			} else if ("AreaCategoryList".equals(MenuTypeName)) {
				AreaInfoFile f = NetworkCheck.fromJsonFile(g, new File(dir, "AreaInfo.json"),
						AreaInfoFile.class);
				if (f != null && f.AreaInfos != null) {
					for (AreaInfo a : f.AreaInfos) {
						if (passes(a.DataFilterKey)) {
							add(types, keys, a.EAI_CategoryName, a.EAI_CategoryName, a.EAI_EventAreaInfoKEY);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		typeLists.put(MenuTypeName, types);
		keyLists.put(MenuTypeName, keys);
	}

	private boolean passes(String entryFilterKey) {
		return TextUtils.isEmpty(DataFilterKey) || DataFilterKey.equalsIgnoreCase(entryFilterKey);
	}

	private static void add(ArrayList<String> types, ArrayList<String> keys, String displayName,
			String typeName, String key) {
		String type = (displayName == null || displayName.trim().length() == 0) ? "No Type" : typeName;
		if (!types.contains(type))
			types.add(type);
		keys.add(key);
	}

	/**
	 * The distinct type names of the module, in file order; empty for another menu type.
	 */
	public ArrayList<String> getMenuTypeList(String MenuTypeName) {
		ArrayList<String> types = typeLists.get(MenuTypeName);
		return types != null ? types : new ArrayList<String>();
	}

	/**
	 * The number of entries of the module.
	 */
	public int getCount(String MenuTypeName) {
		return getKeyList(MenuTypeName).size();
	}

	/**
	 * The keys of the module's entries (ModuleVisitManagementClass counts the favourites among
	 * them).
	 */
	public ArrayList<String> getKeyList(String MenuTypeName) {
		ArrayList<String> keys = keyLists.get(MenuTypeName);
		return keys != null ? keys : new ArrayList<String>();
	}
}
