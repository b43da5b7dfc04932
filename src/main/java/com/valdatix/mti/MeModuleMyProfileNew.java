package com.valdatix.mti;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdatix.fragments.MyProfileSettngsNew;

import utils.MenuNameValueSingleton;

/**
 * "My Profile" (menu MyProfile, context menu): hosts the profile settings MyProfileSettngsNew,
 * with the "Name" argument as its MenuName and the chat switch when the event has a
 * MessageCenter menu.
 */
public class MeModuleMyProfileNew extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.me_module_host, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		String ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		MyProfileSettngsNew fragment = new MyProfileSettngsNew();
		Bundle args = new Bundle();
		args.putString("MenuName", getArguments().getString("Name"));
		args.putBoolean("displayChat", MenuNameValueSingleton.getMenu_instance(getActivity(), ekey)
				.isMenuAvailable("MessageCenter"));
		fragment.setArguments(args);
		getChildFragmentManager().beginTransaction().replace(R.id.layoutMeModuleContainer, fragment).commit();
	}
}
