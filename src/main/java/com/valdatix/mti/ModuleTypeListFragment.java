package com.valdatix.mti;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valdatix.schdule.ModuleVisitManagementClass;

import java.util.ArrayList;

import utils.ListCountSingleton;
import utils.NetworkCheck;

/**
 * A module's type page: one row per type of the module's menu type, and a favorites row when
 * the event has favorites in the module's table. A row opens the module's list for that type
 * (flag "0") or for the favorites (flag "2"), with the row's label as its Name.
 */
public abstract class ModuleTypeListFragment extends BaseFragment {

	View typeListView = null;
	String Eventkey = null;
	protected String DataFilterKey = null;
	final ArrayList<String> Labels = new ArrayList<String>();
	final ArrayList<String> Flags = new ArrayList<String>();

	/** The menu type whose types are listed, e.g. "PresenterTypeList". */
	protected abstract String menuTypeName();

	/** The favorites table of the module, e.g. "Presenter_Favorite". */
	protected abstract String favoriteTable();

	/** The list a row opens; extras already hold flag, Name, DataFilterKey and ListCount. */
	protected abstract Fragment typeList(String label, Bundle extras);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		typeListView = inflater.inflate(R.layout.module_list, container, false);
		Eventkey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		DataFilterKey = getArguments().getString("DataFilterKey");
		mainFragmentActivity.setHeaderLabel(getArguments().getString("Name"));

		final String MenuTypeName = menuTypeName();
		final ListCountSingleton TypeList = ListCountSingleton.getInstance(getActivity(), Eventkey, MenuTypeName, DataFilterKey);
		Labels.clear();
		Flags.clear();
		ModuleVisitManagementClass Management = new ModuleVisitManagementClass(getActivity());
		int CountinFavorite;
		if (NetworkCheck.nullCheck(DataFilterKey)) {
			CountinFavorite = Management.getCountInMyFavoriteWithDataFilter(favoriteTable(), Eventkey, "Event_Key", DataFilterKey, MenuTypeName);
		} else {
			CountinFavorite = Management.getCountInMyFavorite(favoriteTable(), Eventkey, "Event_Key");
		}
		if (CountinFavorite > 0) {
			Labels.add(getString(R.string.modulescreens_favorites));
			Flags.add("2");
		}
		for (String type : TypeList.getMenuTypeList(MenuTypeName)) {
			Labels.add(type);
			Flags.add("0");
		}

		ListView list = (ListView) typeListView.findViewById(R.id.modulescreens_list);
		list.setEmptyView(typeListView.findViewById(R.id.modulescreens_empty));
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, Labels));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle extras = new Bundle();
				extras.putString("flag", Flags.get(position));
				extras.putString("Name", Labels.get(position));
				extras.putString("DataFilterKey", DataFilterKey);
				extras.putInt("ListCount", TypeList.getCount(MenuTypeName));
				Fragment fragment = typeList(Labels.get(position), extras);
				fragment.setArguments(extras);
				mainFragmentActivity.pushFragments(fragment, true, true, false);
			}
		});
		return typeListView;
	}
}
