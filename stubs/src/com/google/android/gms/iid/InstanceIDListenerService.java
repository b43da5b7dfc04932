// Stand-in for Google Play services' InstanceIDListenerService (play-services-iid is not served
// here): an empty Service; there is no token service to announce a refresh, so onTokenRefresh is
// only the hook a subclass overrides.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onTokenRefresh() {
	}
}
