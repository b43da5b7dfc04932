/*
 * Each connectivity broadcast is turned into calls on the listeners added through addListener.
 * onReceive asks NetworkCheck.checkNetworkConnection once, then calls each listener in the order
 * it was added.
 */
package utils;

import java.util.ArrayList;
import java.util.List;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for ConnectivityManager.CONNECTIVITY_ACTION; on each broadcast it tells every added
 * listener whether a network is connected.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

	protected List<NetworkStateReceiverListener> listeners = new ArrayList<NetworkStateReceiverListener>();

	@Override
	public void onReceive(Context context, Intent intent) {
		// The state is read once per broadcast, so every listener of that broadcast gets the same
		// answer even if the network changes during the loop.
		boolean connected = NetworkCheck.checkNetworkConnection(context);
		for (NetworkStateReceiverListener listener : listeners) {
			if (connected)
				listener.networkAvailable();
			else
				listener.networkUnavailable();
		}
	}

	public void addListener(NetworkStateReceiverListener listener) {
		// Nothing checks for duplicates, so a listener added twice is called twice on each
		// broadcast.
		listeners.add(listener);
	}

	public interface NetworkStateReceiverListener {
		public void networkAvailable();

		public void networkUnavailable();
	}
}
