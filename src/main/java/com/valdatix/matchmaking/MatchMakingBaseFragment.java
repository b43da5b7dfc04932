package com.valdatix.matchmaking;

import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Base class for the {@link Fragment}s shown inside the match-making screens.
 */
public class MatchMakingBaseFragment extends Fragment
{
	/** Shows the given message as a long toast in the center of the screen. */
	public void showMessage(String msg)
	{
		Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
