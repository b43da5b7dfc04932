package welnelio;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Told when the instance ID token changes; registers the device again so the push channels get
 * the new token.
 */
public class MyInstanceIDListenerService extends InstanceIDListenerService {

	@Override
	public void onTokenRefresh() {
		// FCMRegistrationIntentService reads the "isReg" extra; true registers.
		Intent intent = new Intent(this, FCMRegistrationIntentService.class);
		intent.putExtra("isReg", true);
		startService(intent);
	}
}
