/*
 * Hosts one profile settings child fragment and forwards activity results to it. onCreateView
 * registers this instance in the activity's static MeModuleFragment field. onViewCreated builds
 * the child's arguments from the current event's menu settings. onDestroyView clears the field
 * only if it still points here, and any result delivered to this page is passed unchanged to each
 * child fragment.
 */
package com.valdatix.memodule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdatix.fragments.MyProfileSettngsNew;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.MainFragmentsContainerActivity;
import com.valdatix.mti.R;

import utils.MenuNameValueSingleton;

/**
 * The Me module page: hosts the profile settings MyProfileSettngsNew (MenuName from the "Name"
 * argument, or the MyProfile menu name). While shown it is MainFragmentsContainerActivity's
 * MeModuleFragment, which gets the results of requests 1111 to 5555 and passes them on to the
 * hosted page.
 */
public class MeModuleActivity extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MainFragmentsContainerActivity.MeModuleFragment = this;
		return inflater.inflate(R.layout.me_module_host, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		String ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		MenuNameValueSingleton menuobject = MenuNameValueSingleton.getMenu_instance(getActivity(), ekey);
		// Null arguments, or arguments without "Name", fall back to the MyProfile menu name, whose
		// default is "My Profile".
		String name = getArguments() != null ? getArguments().getString("Name") : null;
		MyProfileSettngsNew fragment = new MyProfileSettngsNew();
		Bundle args = new Bundle();
		args.putString("MenuName", name != null ? name : menuobject.getMenuName("MyProfile", "My Profile"));
		// displayChat is true only when the event's menu offers MessageCenter.
		args.putBoolean("displayChat", menuobject.isMenuAvailable("MessageCenter"));
		fragment.setArguments(args);
		getChildFragmentManager().beginTransaction().replace(R.id.layoutMeModuleContainer, fragment).commit();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The identity check keeps a newer instance registered if it replaced this one before this
		// view was destroyed.
		if (MainFragmentsContainerActivity.MeModuleFragment == this) {
			MainFragmentsContainerActivity.MeModuleFragment = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// getFragments can hold null entries, hence the check. Each non-null child gets the same
		// request code, result code and data.
		for (Fragment f : getChildFragmentManager().getFragments()) {
			if (f != null) {
				f.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
