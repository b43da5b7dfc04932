/*
 * Keeps one process-wide PubNub client, created lazily from a subscribe and publish key pair on
 * the first call to get_PubnubGlobalObj and reused after that.
 */
package com.valdatix.messagecenter;

import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.enums.PNHeartbeatNotificationOptions;

public class PubnubGlobalObj{
    public static PubnubGlobalObj objSingleton = null;
    public PubNub pubNub = null;

    public PubNub getPubNub() {
        return pubNub;
    }

    public void setPubNub(PubNub pubNub) {
        this.pubNub = pubNub;
    }

    public PubnubGlobalObj(String SUBSCRIBE_KEY,String PUBLISH_KEY) {
        PNConfiguration pnConfig = new PNConfiguration();
        pnConfig.setSubscribeKey(SUBSCRIBE_KEY);
        pnConfig.setPublishKey(PUBLISH_KEY);
        // Heartbeat notifications are off, and the configuration passes through
        // utils.PubnubOrigin.apply before the client is built, so whatever that call sets is in
        // place when PubNub reads it.
        pnConfig.setHeartbeatNotificationOptions(PNHeartbeatNotificationOptions.NONE );
        utils.PubnubOrigin.apply(pnConfig);
        PubNub p = new PubNub(pnConfig);
        pubNub=p;
    }

    public static PubnubGlobalObj get_PubnubGlobalObj(String SUBSCRIBE_KEY,String PUBLISH_KEY){
        // The keys matter only on the first call; later calls return the existing instance even
        // when they pass different keys.
        if(objSingleton == null){
            objSingleton = new PubnubGlobalObj(SUBSCRIBE_KEY,PUBLISH_KEY);
        }
        return objSingleton;
    }
}
