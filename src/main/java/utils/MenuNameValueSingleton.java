package utils;

import java.io.File;
import java.util.ArrayList;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valdatix.models.MenusModel;

/**
 * The event's menu, read from the "Menus" array of filesDir/<EventKey>/Menu.json. A module is
 * named by its ELP_ControllerMethod (the MenuType, e.g. "MessageCenter"). Only the first call
 * builds the instance; menu_object is set to null to read another event's menu.
 */
public class MenuNameValueSingleton {

	public static MenuNameValueSingleton menu_object = null;
	ArrayList<MenusModel.Menus> menu = new ArrayList<MenusModel.Menus>();

	public static MenuNameValueSingleton getMenu_instance(Context c, String ekey) {
		if (menu_object == null) {
			menu_object = new MenuNameValueSingleton(c, ekey);
		}
		return menu_object;
	}

	private MenuNameValueSingleton(Context c, String ekey) {
		File file = new File(c.getApplicationContext().getFilesDir(), ekey + "/Menu.json");
		if (file.exists()) {
			try {
				Gson g = new GsonBuilder().create();
				MenusModel model = NetworkCheck.fromJsonFile(g, file, MenusModel.class);
				if (model != null && model.getMenu() != null)
					menu = model.getMenu();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public ArrayList<MenusModel.Menus> getMenu() {
		return menu;
	}

	/**
	 * The display name of the first menu of that type, or defaultName when there is none or its
	 * name is empty.
	 */
	public String getMenuName(String menuType, String defaultName) {
		for (MenusModel.Menus m : menu) {
			if (menuType.equalsIgnoreCase(m.getELP_ControllerMethod())) {
				return TextUtils.isEmpty(m.getELM_DisplayName()) ? defaultName
						: m.getELM_DisplayName();
			}
		}
		return defaultName;
	}

	/**
	 * True when the menu holds a module of that type that is available on Android.
	 */
	public boolean isMenuAvailable(String menuType) {
		for (MenusModel.Menus m : menu) {
			if (menuType.equalsIgnoreCase(m.getELP_ControllerMethod())
					&& m.isELM_IsAndroidAvailable()) {
				return true;
			}
		}
		return false;
	}
}
