/*
 * Runs as a started Android service that keeps a PubNub subscription open for the current event
 * and stores incoming chat messages in the local SQLite database. onCreate loads the member's
 * group keys, holds a partial wake lock, builds the client from the event's keys, and subscribes
 * to the member's own channel plus one channel per group. When the connection is reported,
 * getPubNubHistory fetches history for each channel, and live messages arrive in message(). Both
 * paths drop a message whose ID is missing or already stored. onDestroy tears the client down and
 * releases the wake lock.
 */
package com.valdatix.messagecenter;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.meetingcaddiedatabase.MeetingCaddiesSQLiteQueries;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.ApplicationResource;
import com.valdatix.mti.writeRegistrationData;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNHeartbeatNotificationOptions;
import com.pubnub.api.enums.PNStatusCategory;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.history.PNHistoryItemResult;
import com.pubnub.api.models.consumer.history.PNHistoryResult;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.NetworkCheck;
import utils.NetworkStateReceiver;

public class PubnubService extends Service implements NetworkStateReceiver.NetworkStateReceiverListener {

    ApplicationResource AppResource = null;
    /**
     * Group keys for this member in the current event, loaded once in onCreate. If loading fails
     * it stays null; then only the member's own channel is used and no message is tagged with a
     * group.
     */
    List<String> groupList = null;
	PubNub pubnub = null;
	SubscribeCallback subCallBack=null;
    PowerManager.WakeLock wl = null;
    /**
     * The event key read at creation. It is appended to every channel name and used for every key
     * lookup, so one service instance follows one event for its lifetime.
     */
    String eKeyGlobal=null;

    /**
     * For each message it receives, this posts an empty runnable 20000 ms later on a new Handler;
     * nothing else is done with the message.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 20000);
        }
    };

	/**
	 * Returns null, so the service cannot be bound and runs only when started.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Returns the base Service result, so restart-after-kill behaviour is the platform default;
	 * all setup happens in onCreate, not on each start request.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onCreate() {
		super.onCreate();
		try
		{
			// Must run before any DatabaseManager.getInstance() call, both below and in the
			// callbacks, because those calls depend on it being initialized.
			DatabaseManager.initializeInstance(this);
			AppResource = ApplicationResource.getInstance(getApplicationContext());
            eKeyGlobal=((ApplicationClass)getApplication()).getCurrentEventKey();
            // Without an event key no channel name can be built. Setup stops here, before the wake
            // lock is taken, and the service stays idle.
            if(eKeyGlobal == null)
            {
                return;
            }
            SQLiteDatabase db = null;
            try {
                MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
                // The group lookup uses the event key and the member profile key from preferences.
                // The finally block closes the database only when it was opened, so each open gets
                // exactly one close.
                db = DatabaseManager.getInstance().openDatabase();
                if (db != null) {
                    groupList = msh.get_chat_group_keys_list(db, eKeyGlobal, writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(this, ApplicationClass.ClientKey));
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }
            finally {
                if (db != null) {
                    DatabaseManager.getInstance().closeDatabase();
                }
            }
            // This partial wake lock keeps the CPU running with the screen off so the subscription
            // keeps receiving. It has no timeout. It is released in onDestroy, or at once when
            // setup stops early below.
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SubscribeAtBoot");
            if (wl != null)
            {
                wl.acquire();
                Log.i("PUBNUB", "Partial Wake Lock : " + wl.isHeld());
            }
            Log.i("PUBNUB", "PubnubService created...");
            // The client is built only when there is a network connection and both keys are
            // present. Otherwise the wake lock is released and setup stops.
            if(NetworkCheck.checkNetworkConnection(this) == true
                    && writeRegistrationData.getPubnubPublishKey(this,eKeyGlobal) != null
                    && writeRegistrationData.getPubnubSubscribeKey(this,eKeyGlobal) != null) {
                PNConfiguration pnConfig = new PNConfiguration();
                pnConfig.setPublishKey(writeRegistrationData.getPubnubPublishKey(this,eKeyGlobal));
                pnConfig.setSubscribeKey(writeRegistrationData.getPubnubSubscribeKey(this,eKeyGlobal));
                pnConfig.setHeartbeatNotificationOptions(PNHeartbeatNotificationOptions.NONE );
                pubnub = null;
                // pubnub is cleared first, heartbeat notifications are off, and the configuration
                // goes through utils.PubnubOrigin.apply before the PubNub constructor reads it.
                utils.PubnubOrigin.apply(pnConfig);
                pubnub = new PubNub(pnConfig);
            }
            else
            {
                if (wl != null) {
                    wl.release();
                    wl = null;
                }
                return;
            }
            try{
                // The callback is built before subscribing so it can be registered first. History
                // fetching is driven from its status method, so it starts only after PubNub
                // reports a connection.
                subCallBack=new SubscribeCallback() {
                    @Override
                    public void status(PubNub pubnub, PNStatus status) {

                        if (status.getCategory() == PNStatusCategory.PNUnknownCategory) {
                            System.out.println(status.getErrorData());
                        }
                        // Runs each time this category is reported. A repeated fetch adds no
                        // duplicate rows, because getPubNubHistory skips message IDs already
                        // stored.
                        if (status.getCategory() == PNStatusCategory.PNConnectedCategory) {
                           String chanelStr=writeRegistrationData.getEventRegistrationKey(PubnubService.this, eKeyGlobal);
                             ApplicationClass applicationContext = ((ApplicationClass)getApplicationContext());

                            try {
                                // Built the same way as the subscribe list below: the own channel
                                // first, then one channel per group key, each with the event key
                                // appended.
                                List<String> channelList = new ArrayList<String>();
                                channelList.add(chanelStr+ eKeyGlobal);
                                if(groupList != null) {
                                    for (String channel : groupList) {
                                        channelList.add(channel+eKeyGlobal);
                                    }
                                }

                                // the first channel is the user's own channel, the rest are group channels
                                for (int i = 0; i < channelList.size(); i++) {
                                     // Each channel has its own try, so one failing fetch does not
                                     // stop the rest.
                                     try {
                                         if(i == 0) {
                                             // The first 36 characters of the channel name are
                                             // passed as the channel key. For a group,
                                             // getPubNubHistory appends the event key to it again
                                             // to query; for the own channel it queries the
                                             // registration key plus the event key instead. A name
                                             // shorter than 36 characters throws here and is
                                             // caught for that channel alone.
                                             getPubNubHistory(PubnubService.this, eKeyGlobal, channelList.get(i).substring(0, 36), pubnub,
                                                     writeRegistrationData.getEventRegistrationKey(PubnubService.this, eKeyGlobal),false);
                                         }
                                         else
                                         {
                                             getPubNubHistory(PubnubService.this, eKeyGlobal, channelList.get(i).substring(0, 36), pubnub,
                                                     writeRegistrationData.getEventRegistrationKey(PubnubService.this, eKeyGlobal),true);
                                         }
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }

                            } catch (Exception e) {

                            }
                        }
                    }

                    @Override
                    public void message(PubNub pubnub, PNMessageResult message) {

                        System.out.println(message.getMessage().toString());

                        // msgID starts empty, so a message without "MessageID" fails the length
                        // check below and is never stored. groupKey starts as "-1" for messages
                        // that are not on a group channel.
                        String msgID = ""
                                ,msgStr = "",sender = "";
                        String groupKey = "-1";
                        try {
                            MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
                            JSONObject jobj = new JSONObject(message.getMessage().toString());
                            if(jobj != null)
                            {
                                if (!jobj.isNull("MessageID")) {
                                    msgID = jobj.getString("MessageID");
                                }

                                // msg, sender, name and eventKey are read with getString, which
                                // throws JSONException when a key is missing. The catch below then
                                // drops the whole message before any database access.
                                msgStr = jobj.getString("msg");
                                sender = jobj.getString("sender");
                                String name = jobj.getString("name");
                                String eveKey = jobj.getString("eventKey");

                                if (!jobj.isNull("eventRegistrationKey")) {
                                    String eveRegKey = jobj.getString("eventRegistrationKey");
                                }

                                // A message counts as a group message only when the first 36
                                // characters of its channel name are one of the loaded group keys;
                                // that prefix then becomes groupKey.
                                if (groupList != null && groupList.contains(message.getChannel().toString().substring(0, 36)))
                                {
                                    groupKey = message.getChannel().toString().substring(0, 36);
                                }

                                SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                                if (db != null)
                                {
                                    // The status is looked up by the eventKey inside the message,
                                    // not by the service's event key.
                                    int status = msh.get_message_center_status(db, eveKey, writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(PubnubService.this, ApplicationClass.ClientKey));

                                    // A message is stored only when the client is registered, the
                                    // member has a message center record for that event, the
                                    // status is above zero and the message has an ID. A message
                                    // that fails any of these is dropped without a log entry.
                                    if(writeRegistrationData.checkPreferencesClientRegister(PubnubService.this,ApplicationClass.ClientKey) && msh.isRecordAvailableForEventAndUserAtMessageCenter(db,
                                            PubnubService.this, eveKey, writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(PubnubService.this, ApplicationClass.ClientKey)) && status > 0 && msgID != null && msgID.length() > 0) {
                                        // An ID already stored is skipped, so a message that
                                        // arrives both live and through history is inserted once.
                                        if (msh.isMessageAvailable(db, msgID))
                                        {

                                        } else {
                                            if(status > 0) {
                                                int msgType = 1;
                                                // groupKey is never empty here, since it is either
                                                // "-1" or a 36-character prefix. So a message whose
                                                // sender matches this member's profile key, ignoring
                                                // case, gets type 0, and every other message gets
                                                // type 1.
                                                if (groupKey.length() > 0 && sender.equalsIgnoreCase(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(PubnubService.this, ApplicationClass.ClientKey).toString()))
                                                    msgType = 0;
                                                // The PubNub timetoken is stored as the date-time
                                                // string. getPubNubHistory later reads the largest
                                                // of these back with Long.parseLong, so the value
                                                // must stay a plain decimal timetoken. The
                                                // registration key stored is the member's own,
                                                // looked up by event key.
                                                long rowId = msh.insert_message(db, msgStr, sender, String.valueOf(message.getTimetoken()), msgType, 1, eveKey, msgID, groupKey,
                                                        writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(PubnubService.this, ApplicationClass.ClientKey),
                                                        writeRegistrationData.getEventRegistrationKey(PubnubService.this, eKeyGlobal));
                                                Log.d("recored inserted ... ", rowId + "");
                                            }
                                        }
                                    }
                                }
                                // Runs after every parsed message, even when openDatabase returned
                                // null, to pair with the open above.
                                DatabaseManager.getInstance().closeDatabase();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Presence events are ignored.
                    @Override
                    public void presence(PubNub pubnub, PNPresenceEventResult presence) {

                    }
                };
            }
            catch (Exception e)
            {

            }

            try {
                // The listener is added before subscribing so the first connected status reaches
                // the callback and starts the history fetch.
                pubnub.addListener(subCallBack);

                 // Example: with registration key R, event key E and group keys G1 and G2, the
                 // list is [R+E, G1+E, G2+E].
                 String channelS = writeRegistrationData.getEventRegistrationKey(this, eKeyGlobal).toString();
                    List<String> channelList = new ArrayList<String>();
                    channelList.add(channelS+eKeyGlobal);
                    if(groupList != null) {
                        for (String channel : groupList) {
                            channelList.add(channel+eKeyGlobal);
                        }
                    }
                // Clearing any earlier subscription first leaves exactly the channels in
                // channelList subscribed on this client.
                pubnub.unsubscribeAll();
                pubnub.subscribe().channels(channelList).execute();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Shows a long toast centred on the screen. Toast.makeText needs a thread with a Looper, so
	 * call this from the main thread.
	 */
	public void showMessage(String msg)
	{
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);    
		toast.setGravity(android.view.Gravity.CENTER, 0, 0);
		toast.show();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();

        try
        {
            // When setup stopped early, pubnub is null and this throws. The catch lets onDestroy
            // go on, so the wake lock below is still released.
            pubnub.removeListener(subCallBack);
            pubnub.unsubscribeAll();
            pubnub.destroy();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // Sits outside the try, so it runs whatever happened above. wl is already null when setup
        // stopped early, because it was released there.
        if (wl != null) {
            wl.release();
            Log.i("PUBNUB", "Partial Wake Lock : " + wl.isHeld());
            wl = null;
        }
    }

    /**
     * Connectivity changes are ignored: the service neither resubscribes nor stops when the
     * network comes or goes.
     */
    @Override
    public void networkAvailable() {

    }

    @Override
    public void networkUnavailable() {

    }

    /**
     * Method to check for Pubnub history and set messages at Receiver Side
     * @param c
     * @param eKey
     * @param channelHistory
     * @param pubnubObj
     * @param eveRegKey
     * @param isGroup
     */
    public void getPubNubHistory(final Context c, final String eKey, final String channelHistory, final PubNub pubnubObj, final String eveRegKey,final boolean isGroup)
    {
        // 0 means no stored message was found for the channel, and the request is then sent
        // without an end bound.
        long maxTime =0;
        MeetingCaddiesSQLiteQueries pbnbSh = new MeetingCaddiesSQLiteQueries();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        if(db != null)
        {
            // Fetches the latest stored timetoken for this channel, with a flag saying whether the
            // channel key is one of the group keys. The database is closed right after, so it is
            // not held open across the network call.
            String maxDateTime = pbnbSh.getMaxDateTimeForGroupChat(db, eKey, channelHistory, writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(c, ApplicationClass.ClientKey), groupList != null && groupList
                    .contains(channelHistory));
            DatabaseManager.getInstance().closeDatabase();
            if(maxDateTime != null && maxDateTime.length() > 0)
            {
                // Long.parseLong throws on a non-numeric value. The exception leaves this method
                // before any request is sent and is caught by the caller's per-channel try.
                maxTime = Long.parseLong(maxDateTime);
            }
        }
        // For a group, the queried channel is channelHistory plus eKey; otherwise it is eveRegKey
        // plus eKey, the own channel subscribed in onCreate. includeTimetoken is needed because
        // each item's timetoken is read and stored. Example: a stored maximum of 15000000000000000
        // gives end(15000000000000000); with nothing stored, end is null.
        pubnubObj.history().channel((isGroup == true?(channelHistory+eKey):(eveRegKey+eKey))).start(null).end(maxTime != 0?(maxTime):(null)).includeTimetoken(true).
                async(new PNCallback<PNHistoryResult>() {
                    @Override
                    public void onResponse(PNHistoryResult result, PNStatus status) {

                        // A null result, as from a failed request, is ignored, and nothing is
                        // retried.
                        if(result != null)
                        {
                            try {
                                List<PNHistoryItemResult> listPNHR = result.getMessages();
                                if(listPNHR != null && listPNHR.size() > 0)
                                {
                                    try
                                    {
                                        // Each item opens and closes the database itself. A
                                        // failure during one item's database work ends the loop
                                        // through the catch below, and earlier items stay stored.
                                        for(int ii =0;ii<listPNHR.size();ii++)
                                        {
                                            PNHistoryItemResult PNHR = listPNHR.get(ii);
                                            long timeToken = PNHR.getTimetoken();
                                            JSONObject jobj=null;
                                            try {
                                                // An entry that does not parse as a JSON object
                                                // leaves jobj null and is skipped.
                                                jobj = new JSONObject(PNHR.getEntry().toString());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            String msgStr = "",sender = "";
                                            String name = "",eveKey = "",msgID = "",groupKey = "-1";
                                            String eveRegKey = "";
                                            // Entries with a non-null "nameValuePairs" key are
                                            // skipped. For the rest every field is optional and
                                            // falls back to an empty string, or to "-1" for
                                            // groupKey.
                                            if(jobj != null && jobj.isNull("nameValuePairs"))
                                            {
                                                if (!jobj.isNull("MessageID")) {
                                                    msgID = jobj.getString("MessageID");
                                                }
                                                if (!jobj.isNull("msg")) {
                                                    msgStr = jobj.getString("msg");
                                                }
                                                if (!jobj.isNull("sender")) {
                                                    sender = jobj.getString("sender");
                                                }
                                                if (!jobj.isNull("name")) {
                                                    name = jobj.getString("name");
                                                }
                                                if (!jobj.isNull("eventKey")) {
                                                    eveKey = jobj.getString("eventKey");
                                                }

                                                // Unlike the live path, the stored registration key
                                                // comes from the message itself and stays empty when
                                                // the message has none.
                                                if (!jobj.isNull("eventRegistrationKey")) {
                                                    eveRegKey = jobj.getString("eventRegistrationKey");
                                                }

                                                // The group tag depends on the channel queried, not
                                                // on the message content: every item from a group
                                                // channel gets channelHistory as its groupKey.
                                                if (groupList != null && groupList.contains(channelHistory))
                                                {
                                                    groupKey = channelHistory;
                                                }

                                                MeetingCaddiesSQLiteQueries pbnbSh = new MeetingCaddiesSQLiteQueries();
                                                SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                                                // Unlike message(), there is no registration or
                                                // status check here; only a non-empty ID that is not
                                                // yet stored is required.
                                                if (db != null && msgID != null && msgID.length() > 0) {
                                                    if (pbnbSh.isMessageAvailable(db, msgID)) {

                                                    } else {
                                                            int msgType = 1;
                                                            // The "-1" check means only messages on a group
                                                            // channel whose sender matches this member's profile
                                                            // key get type 0. The member's own messages on the
                                                            // personal channel keep type 1.
                                                            if (groupKey != null && groupKey.length() > 0 && !groupKey.equalsIgnoreCase("-1") && sender.equalsIgnoreCase(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(PubnubService.this, ApplicationClass.ClientKey).toString()))
                                                                msgType = 0;
                                                            // Stores the item's history timetoken as its
                                                            // date-time, in the same form the live path uses, so
                                                            // later calls to this method can use it as the end
                                                            // bound.
                                                            long rowId = pbnbSh.insert_message(db, msgStr, sender, String.valueOf(timeToken), msgType, 1, eveKey, msgID, groupKey,
                                                                    writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(PubnubService.this, ApplicationClass.ClientKey),
                                                                    eveRegKey);
                                                            Log.d("recored inserted ... ", "" + rowId + "");
                                                    }
                                                }
                                                // Runs once per item, even when openDatabase
                                                // returned null, to pair with the open above.
                                                DatabaseManager.getInstance().closeDatabase();
                                            }
                                        }
                                    }
                                    catch(Exception e2)
                                    {
                                        e2.printStackTrace();
                                    }
                                }
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
