package com.valdatix.matchmaking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;

import utils.MenuNameValueSingleton;
import utils.NetworkCheck;
import utils.Theme;

/**
 * The match-making page of the event (menu MatchMaking, or after MatchMakingContainerActivity),
 * with the "MenuName" argument, else the MatchMaking menu name, as its title. Nothing in the tree
 * tells what results it lists, so it shows its title.
 */
public class MatchMakingResultFragments extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View resultView = inflater.inflate(R.layout.match_making_result_fragments, null);
		String ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		Theme thm = Theme.getInstance(getActivity(), ekey);
		LinearLayout layout = (LinearLayout) resultView.findViewById(R.id.layoutMatchMakingResult);
		layout.setBackgroundColor(thm.getPageBackColor());

		String name = getArguments() != null ? getArguments().getString("MenuName") : null;
		if (!NetworkCheck.nullCheck(name)) {
			name = MenuNameValueSingleton.getMenu_instance(getActivity(), ekey).getMenuName("MatchMaking",
					getString(R.string.match_making_title));
		}
		mainFragmentActivity.setHeaderLabel(name);
		((TextView) resultView.findViewById(R.id.txtMatchMakingResultTitle)).setText(name);
		return resultView;
	}
}
