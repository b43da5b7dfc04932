/*
 * Registers or unregisters this device for push notifications and keeps its per-channel push
 * subscriptions in step with local event settings. Each intent carries an isReg flag. When both
 * messaging keys are set, onHandleIntent builds a fresh PubNub client and runs registerGCM or
 * UnRegisterGCM. Registering fetches an instance ID token and saves it in default preferences. It
 * then removes push from channels of events that should be silent, adds it to channels of events
 * that should notify, and broadcasts the outcome locally.
 */
package welnelio;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.meetingcaddiedatabase.MeetingCaddiesSQLiteQueries;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.writeRegistrationData;
import com.google.android.gms.iid.InstanceID;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.enums.PNHeartbeatNotificationOptions;
import com.pubnub.api.enums.PNPushType;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.push.PNPushAddChannelResult;
import com.pubnub.api.models.consumer.push.PNPushRemoveChannelResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FCMRegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";

    /**
     * Registro del push remoto satisfactorio
     */
    public static final String REGISTRATION_SUCCESS = "RegistrationSuccess";

    /**
     * Error en el registro del push remoto
     */
    public static final String REGISTRATION_ERROR = "RegistrationError";

    /**
     * Token from the latest registerGCM in this instance, used as the device id for both channel
     * updates.
     */
    String token = null;


    /**
     * Rebuilt for each intent in onHandleIntent before the register path uses it.
     */
    private PubNub mPubnub;

    public FCMRegistrationIntentService() {
        super(TAG);
    }


    @Override
    protected void onHandleIntent(Intent intent) {


        // The intent must carry extras. A missing isReg reads as false and leads to unregistering.
        isReg = intent.getExtras().getBoolean("isReg");

        // Both keys must be non-blank after trimming, or the intent is only logged and otherwise
        // ignored.
        if(Config.SUB_KEY.trim().length()>0 && Config.PUB_KEY.trim().length()>0){
            PNConfiguration configuration = new PNConfiguration();
            configuration.setSubscribeKey(Config.SUB_KEY);
            configuration.setPublishKey(Config.PUB_KEY);
            configuration.setSecure(true);
            configuration.setHeartbeatNotificationOptions(PNHeartbeatNotificationOptions.NONE);

            // Origin settings are applied before the client is built from this configuration.
            utils.PubnubOrigin.apply(configuration);
            mPubnub = new PubNub(configuration);
            if(isReg){
                registerGCM();
            }else {
                UnRegisterGCM();
            }

        }else {
            Log.d("PUBNUB Keys ", "are NOT available");
        }
    }

    /**
     * Set per intent. IntentService handles intents one at a time on its worker thread, so each
     * run reads its own value.
     */
    boolean isReg;
    private void registerGCM() {
        Intent registrationComplete = null;

        try {

            com.google.android.gms.iid.InstanceID instanceID = com.google.android.gms.iid.InstanceID.getInstance(getApplicationContext());
            // Requests a token for the sender id with the GCM scope. Any failure here, or in the
            // steps after it, ends in the error broadcast.
            token = instanceID.getToken(Config.SENDER_ID,"GCM",null);

            // Store the token
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(Config.TOKEN, token);
            editor.commit();

            // The success intent is built before the channel updates, but a throw in them replaces
            // it with the error intent in the catch.
            registrationComplete = new Intent(REGISTRATION_SUCCESS);
            registrationComplete.putExtra("token", token);


            // Removal is requested before addition. Both calls are asynchronous, so their replies
            // may arrive in either order and after the broadcast below.
            disablePushOnChannel(token);

            enablePushOnChannel(token);

        }
        catch (Exception e) {

            Log.d("GCMRegIntentService", "Registration error" );
            registrationComplete = new Intent(REGISTRATION_ERROR);
        }

        // Send broadcast
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void UnRegisterGCM() {
        Intent registrationComplete = null;
        try {

            InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
            // Deletes the token for the same sender id and scope that registerGCM requested; no
            // channel calls are made on this path.
            instanceID.deleteToken(Config.SENDER_ID,"GCM");

            // Clear the stored token
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = settings.edit();
            // An empty string, rather than a removed key, marks the token as cleared.
            editor.putString(Config.TOKEN, "");
            editor.commit();

            registrationComplete = new Intent(REGISTRATION_SUCCESS);

        }
        catch (Exception e) {

            Log.d("GCMRegIntentService", "Registration error" );
            registrationComplete = new Intent(REGISTRATION_ERROR);
        }

        // Send broadcast
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);

    }

    /**
     * Returns channel names for removal. Each name is a chat group key, or the event registration
     * key, with the event key appended, so group g1 of event E7 gives g1E7.
     */
    public ArrayList<String> getChannelListToStopPushNotification(){
        ArrayList<String> channelList = new ArrayList<>();

        MeetingCaddiesSQLiteQueries pbnbSh = new MeetingCaddiesSQLiteQueries();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        ArrayList<String> eventKeyList = pbnbSh.getDownloadedEventlist(db, FCMRegistrationIntentService.this);
        HashMap<String, String> hashEventKeyClientKey = pbnbSh.getDownloadedEventKes_n_ClientKeys(db, this);
        for (String eventKeyStr : eventKeyList) {
            try {
                // Each event is looked up with its own client key, or the app-wide one if unknown.
                String eventClientKey = hashEventKeyClientKey.containsKey(eventKeyStr) ? hashEventKeyClientKey.get(eventKeyStr) : ApplicationClass.ClientKey;
                String clientUserProfileKey = writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getApplicationContext(), eventClientKey);
                MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
                // The member profile key picked for the event's client decides which message
                // center status is read.
                int statusFlag = msh.get_message_center_status(db, eventKeyStr, clientUserProfileKey);

                // Channels of events with the message center off or notifications disabled are collected for removal
                if (statusFlag == 0 || !writeRegistrationData.isPubnubNotificationFlag(FCMRegistrationIntentService.this, eventKeyStr)) {

                    List<String> groupList = pbnbSh.get_chat_group_keys_list(db, eventKeyStr, writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(FCMRegistrationIntentService.this, eventClientKey));
                    String strEveRegKey = writeRegistrationData.getEventRegistrationKey(FCMRegistrationIntentService.this, eventKeyStr);
                    // The event registration key becomes one more channel base next to the chat
                    // groups.
                    groupList.add(strEveRegKey);

                    for (String channel : groupList) {
                        channelList.add(channel + eventKeyStr);
                    }
                }
            }catch (Exception e){
                // A failure for one event skips only that event; the others are still collected.
                e.printStackTrace();
            }
        }
        // Pairs with the openDatabase call at the start of this method.
        DatabaseManager.getInstance().closeDatabase();
        return channelList;
    }

    /**
     * Uses the same naming as the stop list, but walks the events in the client-key map. It keeps
     * only events with status exactly 1 and the notification flag on, while the stop list takes
     * status 0 or flag off.
     */
    public ArrayList<String> getChannelListToStartPushNotification()
    {
        ArrayList<String> eventKeyList = new ArrayList<>();
        ArrayList<String> channelList = new ArrayList<>();
        MeetingCaddiesSQLiteQueries pbnbSh = new MeetingCaddiesSQLiteQueries();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        HashMap<String, String> hashEventKeyClientKey = pbnbSh.getDownloadedEventKes_n_ClientKeys(db, this);
        // Every key here has a client key, so no fallback is needed, unlike the stop list.
        eventKeyList.addAll(hashEventKeyClientKey.keySet());

        for (String eventKeyStr : eventKeyList)
        {
            try {
                String clientUserProfileKey = writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getApplicationContext(), hashEventKeyClientKey.get(eventKeyStr));
                MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
                int statusFlag = msh.get_message_center_status(db, eventKeyStr, clientUserProfileKey);

                if (statusFlag == 1 && writeRegistrationData.isPubnubNotificationFlag(FCMRegistrationIntentService.this, eventKeyStr))
                {
                    List<String> groupList = pbnbSh.get_chat_group_keys_list(db, eventKeyStr, writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(FCMRegistrationIntentService.this, hashEventKeyClientKey.get(eventKeyStr)));
                    String strEveRegKey = writeRegistrationData.getEventRegistrationKey(FCMRegistrationIntentService.this, eventKeyStr);
                    groupList.add(strEveRegKey);

                    for (String channel : groupList)
                    {
                        channelList.add(channel + eventKeyStr);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        DatabaseManager.getInstance().closeDatabase();
return channelList;
    }

    private void enablePushOnChannel(String token) {

        List<String> channelList = getChannelListToStartPushNotification();

        // Addition is requested only when at least one channel qualifies.
        if(channelList.size()>0){
            mPubnub.addPushNotificationsOnChannels()
                    .pushType(PNPushType.GCM)
                    .channels(channelList)
                    .deviceId(token)
                    .async(new PNCallback<PNPushAddChannelResult>() {
                        @Override
                        public void onResponse(PNPushAddChannelResult result, PNStatus status) {

                            // Replies are only logged; neither outcome changes the stored token or
                            // the broadcast.
                            if (status.isError()) {
                                String message = "Error on push notification";
                                Log.d("", message + status.getErrorData());

                            } else {
                                Log.d("", "Push notification added ");
                            }
                        }
                    });
        }

    }

    private void disablePushOnChannel(String token) {

        List<String> channelList = getChannelListToStopPushNotification();

        mPubnub.removePushNotificationsFromChannels()
                .deviceId(token)
                .channels(channelList)
                .pushType(PNPushType.GCM)
                .async(new PNCallback<PNPushRemoveChannelResult>() {
                    @Override
                    public void onResponse(PNPushRemoveChannelResult result, PNStatus status) {
                        // As with addition, the reply is only logged.
                        if (status.isError()) {
                            String message = "Error on push notification";
                            Log.d("", message + status.getErrorData());

                        } else {
                            Log.d("", "Push notification removed ");
                        }
                    }
                });
    }
}
