/*
 * Shows one chat conversation for an event, either one-to-one with another attendee or a group,
 * built on a local SQLite message store and a PubNub client. onCreateView reads the fragment
 * arguments and loads the stored messages. It sorts them by timetoken and interleaves day-label
 * strings into Sortedlist, which DiscussArrayAdapter renders. When the message center status is 1,
 * it builds a PubNub client and subscribes to the user's own channel and every group channel;
 * history and live messages then flow into the database and the list. Sending goes through
 * publish, and onResume/onPause and onDestroyView register and release the network receiver and
 * the PubNub client.
 */
package com.valdatix.messagecenter;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Px;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.meetingcaddiedatabase.MeetingCaddiesSQLiteQueries;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.ApplicationResource;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.ContextMenuActivity;
import com.valdatix.mti.EventsDataParser;
import com.valdatix.mti.R;
import com.valdatix.mti.SlideoutActivity;
import com.valdatix.mti.writeRegistrationData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNHeartbeatNotificationOptions;
import com.pubnub.api.enums.PNStatusCategory;
import com.pubnub.api.models.consumer.PNPublishResult;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.history.PNHistoryItemResult;
import com.pubnub.api.models.consumer.history.PNHistoryResult;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiImageView;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.EmojiTextView;
import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.ios.IosEmojiProvider;
import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;
import com.vanniktech.emoji.listeners.OnEmojiClickListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardOpenListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

import utils.MessageCenterSettingClass;
import utils.NetworkCheck;
import utils.NetworkStateReceiver;
import utils.SingletonObjects;
import utils.SingletonOnlineAttendeeClass;
import utils.Theme;
import utils.UpdatePubnubStatusAsyncTask;

public class ChatOnlineFragment extends BaseFragment implements NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * Root view inflated in onCreateView; it is returned to the framework and reused later to find
     * the list view again when the adapter must be rebuilt.
     */
    View demoActivityView;
    /**
     * Group keys the current member belongs to, read from the database in onCreateView. Each entry
     * plus EventKey forms a channel name, and its membership decides whether a send to a group is
     * allowed and whether an incoming channel is a group channel.
     */
    List<String> groupList = null;
    MessageCenterSettingClass obj_message = null;
    /**
     * Popup bound to edtPostMsg in setUpEmojiPopup; the emoji button toggles it.
     */
    EmojiPopup emojiPopup;
    String msg = "";
    /**
     * PubNub client, created only when the message center status is 1 (at view creation, on send,
     * or after opting in). It is released and nulled in onDestroyView, and publish and subscribe
     * need it to be non-null.
     */
    PubNub pubnub = null;
    String channelSubscribe = "";
    /**
     * This user's own event registration key for EventKey; that key followed by EventKey is the
     * user's individual channel, used for history requests and the UI refresh check.
     */
    String your_eve_reg_key = "";
    /**
     * Channel a send goes to: GroupKey + EventKey for a group chat, or the other party's
     * registration key + EventKey for a one-to-one chat.
     */
    String channelPublish = "";
    /**
     * Attendee key of the other party (argument KEY). It filters incoming one-to-one messages by
     * sender and selects which stored messages belong to this conversation.
     */
    String key = "";
    /**
     * Other party's event registration key (argument EVENT_REGISTRATION_KEY); it prefixes the
     * one-to-one publish channel and is passed to every message insert.
     */
    String eve_reg_key = "";
    String your_name = "";
    String other_name = "";
    /**
     * Argument IS_NEW; when it is 1, the loaded history is dropped from the display so the
     * conversation starts empty.
     */
    int isNew = 0;
    String your_key = "";
    /**
     * Adapter over Sortedlist. It can be null only between a failure and a rebuild, and the
     * refresh paths recreate it when it is null.
     */
    DiscussArrayAdapter disAdapter = null;
    DisplayImageOptions options;
    private NetworkStateReceiver networkStateReceiver;
    ListView lvMsgList = null;
    /**
     * OneComment rows loaded from the database for this conversation, sorted by timetoken; they
     * are the source from which Sortedlist is rebuilt.
     */
    ArrayList<OneComment> msgList = new ArrayList<OneComment>();
    Theme thm = null;
    String EventKey = null;
    /**
     * Mixed list rendered by the adapter: String entries are day labels and OneComment entries are
     * messages. A label is added only when that exact label is not already in the list, so each
     * day label appears once and precedes the messages first seen on that day.
     */
    ArrayList<Object> Sortedlist = null;
    /**
     * MessageIDs already displayed. Live messages whose ID is in this list are not added again,
     * which keeps a history reload and the live subscription from showing the same message twice.
     */
    ArrayList<String> msgIDlist = null;
    SingletonObjects obj = null;
    ApplicationResource AppResource = null;
    EmojiEditText edtPostMsg;
    /**
     * "-1" marks a one-to-one chat; any other value is the group key of the open group.
     */
    String GroupKey = "-1";
    boolean isGroup = false;
    /**
     * Avatar cache keyed by attendee key. displayUserImagesAtChat fills it on every path that
     * yields a bitmap, and getView reads it before loading anything.
     */
    HashMap<String, Bitmap> hashBitmap = new HashMap<String, Bitmap>();
    /**
     * Listener added in subscribe; it is kept so releasePubnub can detach it before the client is
     * destroyed.
     */
    SubscribeCallback subListener = null;
    ImageButton main_activity_emoji;
    View rootView;
    /**
     * Last circular avatar produced for the owner and for another attendee, set by
     * getCircularBitmap.
     */
    Bitmap bitmapOwner = null, bitmapOther = null;
    /**
     * Avatar edge length in pixels. It starts at 60 and is replaced by getSize with a
     * density-scaled value, for example 80 on an xhdpi screen.
     */
    int imageSize = 60;
    /**
     * Online attendee store, used for names, initials, remote profile image paths and their update
     * dates; obj holds the local copies those dates are compared against.
     */
    SingletonOnlineAttendeeClass object = null;


    /**
     * Collects the message fields into a string map under the same key names (MessageID, msg,
     * sender, name, eventKey) that the receive and history parsers look up.
     */
    public HashMap getFormatedMessageHash(String msg, String sender, String name, String eveKey, String uUID, String groupKey) {

        HashMap<String, String> jObj = new HashMap<String, String>();
        try {
            jObj.put("MessageID", uUID);
            jObj.put("msg", msg);
            jObj.put("sender", sender);
            jObj.put("name", name);
            jObj.put("eventKey", eveKey);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jObj;
    }


    /**
     * Registers a fresh receiver for connectivity changes on every resume, so networkAvailable can
     * reconnect PubNub and fetch missed history. The matching unregister is in onPause, and any
     * failure while registering is ignored.
     */
    @Override
    public void onResume() {

        super.onResume();

        try {
            //register listener network
            networkStateReceiver = new NetworkStateReceiver();
            // The fragment is the listener, so connectivity events land in networkAvailable and
            // networkUnavailable.
            networkStateReceiver.addListener(this);
            getActivity().registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        } catch (Exception e) {

        }

    }

    /**
     * Marks the conversation read before the fragment leaves the screen, then unregisters the
     * receiver that onResume registered.
     */
    @Override
    public void onPause() {

        super.onPause();

        setAllMsgRead();

        //unregister listener network
        getActivity().unregisterReceiver(networkStateReceiver);

    }

    /**
     * Despite its name, this takes a PubNub timetoken, which counts ten million units per second.
     * Example: 15000000001234567 / 10000000 = 1500000000 seconds, times 1000 = 1500000000000 ms;
     * the digits below one second are dropped before formatting in the device's time zone.
     */
    public String convertMillisecondsToDateTime(long time, String Format) {

        // Integer division turns the timetoken into whole seconds.
        time = time / 10000000;

        long milliSeconds = time * 1000;
        SimpleDateFormat formatter = new SimpleDateFormat(Format);
        Calendar calendar = Calendar.getInstance();
        // Calendar carries the millisecond value so SimpleDateFormat can format it with the
        // caller's pattern, "EEE, MMM dd" for day labels or "hh:mm a" for row times.
        calendar.setTimeInMillis(milliSeconds);
        String finalDateString = formatter.format(calendar.getTime());

        return finalDateString;
    }

    /**
     * Back key presses (key code 4 is KeyEvent.KEYCODE_BACK) mark the conversation read before the
     * normal back handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            setAllMsgRead();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the soft keyboard on any touch of the given view. EditText views are excluded so that
     * tapping the input field does not close its own keyboard.
     */
    private void onTapOutsideBehaviour(View view) {
        try {
            if (!(view instanceof EditText)) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        ChatOnlineFragment.this.hideKeybord();
                        // Returning false leaves the touch unconsumed, so the list still scrolls
                        // and its rows still get clicks after the keyboard is hidden.
                        return false;
                    }
                });
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * getCurrentFocus returns null when no view has focus; the resulting exception is caught and
     * only logged.
     */
    public void hideKeybord() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags 0 asks for an unconditional hide from the focused view's window.
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts an attendee avatar into ivProfile and caches it in hashBitmap. An initials circle is
     * shown at once. If the local attendee record exists and its profile image update date matches
     * the online one, the local file is decoded and cropped to a circle. Otherwise the image is
     * loaded remotely, and loading failures fall back to initials. Every non-null result is cached
     * under the attendee key.
     */
    public void displayUserImagesAtChat(final ImageView ivProfile, final String key, final int align, final boolean isOwner) {

        // Two-letter initials from the trimmed first and last names, upper-cased: "alpha" and
        // "beta" give "AB". An empty name throws here, before any try block, so the exception goes
        // back to the caller.
        final String FLFirstChar = String.valueOf(object.getAttendeeModel(key).getERE_FirstName().trim().charAt(0)).toUpperCase()
                + String.valueOf(object.getAttendeeModel(key).getERE_LastName().trim().charAt(0)).toUpperCase();


        // Placeholder first, so the row shows something while the real image is decoded or
        // downloaded.
        ivProfile.setImageBitmap(getResizedBitmap(FLFirstChar, imageSize, imageSize, ivProfile, align, isOwner));

        // Matching update dates mean the file stored locally is current. A missing local record or
        // a different date skips straight to the remote load in the else branch.
        if (obj.getAttendeeModel(key) != null && object.getAttendeeModel(key).getProfileImageUpdateDate().
                equalsIgnoreCase(obj.getAttendeeModel(key).getProfileImageUpdateDate()))
        {
            try {


                // Stored relative path of the profile image under the app's files directory.
                String path = obj.getAttendeeModel(key).getERE_ProfileImage();

                // The literal string "null" is treated like a missing path, as well as null and
                // empty.
                if (path != null && !path.equals("null") && !path.equals("")) {

                    String Fpath = getActivity().getApplicationContext().getFilesDir().toString();
                    // Backslash separators in the stored path are turned into forward slashes so
                    // the path works on the device file system.
                    path = path.replace("\\", "/");
                    Bitmap b = BitmapFactory.decodeFile(Fpath + "/" + path);
                    // If decoding fails, b is null; the view is then set to null and nothing is
                    // cached.
                    b = getCircularBitmap(b, ivProfile, align, isOwner);
                    ivProfile.setImageBitmap(b);
                    if (b != null) {
                        hashBitmap.put(key, b);
                    }

                } else {

                    // No local file is recorded, so the online path is tried instead.
                    String ListImagePath=object.getAttendeeModel(key).getERE_ProfileImage();

                    // The remote load runs only when NetworkCheck.nullCheck accepts the path;
                    // otherwise the initials avatar is kept and cached.
                    if (NetworkCheck.nullCheck(ListImagePath))
                    {
                        String BaseUrl = ApplicationClass.EventsUrlImage;

                        ListImagePath = ListImagePath.replace("\\", "/");

                        // Paths starting with the client key are served from the client image base
                        // URL; all others are served from the events image base URL.
                        if(ListImagePath.startsWith(ApplicationClass.ClientKey)){

                            BaseUrl = ApplicationClass.ClientUrlImage;
                        }

                        // The listener callbacks run after the image loader finishes and replace
                        // the placeholder in the view they were given.
                        imageLoader.displayImage(BaseUrl+ListImagePath, ivProfile, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            // A failed download falls back to the initials avatar and caches it,
                            // so the next getView does not retry the download.
                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                Bitmap b = getResizedBitmap(FLFirstChar,imageSize, imageSize, ((ImageView) (view)),align, isOwner);
                                ((ImageView) (view)).setImageBitmap(b);
                                if (b != null) {
                                    hashBitmap.put(key, b);
                                }

                            }

                            // On success, the loaded bitmap is cropped to the avatar circle and
                            // cached; an empty URI gets the initials avatar instead.
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                // The empty check is on the URI string, not on the bitmap.
                                if (TextUtils.isEmpty(imageUri.toString()))
                                {

                                    Bitmap b = getResizedBitmap(FLFirstChar,imageSize, imageSize, ((ImageView) (view)),align, isOwner);
                                    ((ImageView) (view)).setImageBitmap(b);
                                    if (b != null) {
                                        hashBitmap.put(key, b);
                                    }
                                }
                                else
                                {
                                    // The cropped copy goes into the cache; the view gets a second
                                    // crop from the same source.
                                    Bitmap b = getCircularBitmap(loadedImage, ((ImageView) (view)),align, isOwner);
                                    ((ImageView) (view)).setImageBitmap(getCircularBitmap(loadedImage, ((ImageView) (view)),align, isOwner));
                                    if (b != null) {
                                        hashBitmap.put(key, b);
                                    }
                                }

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });

                    } else {
                        // No usable remote path: the initials avatar becomes the cached image.
                        Bitmap b = getResizedBitmap(FLFirstChar,imageSize, imageSize, ivProfile,align, isOwner);
                        ivProfile.setImageBitmap(b);
                        if (b != null) {
                            hashBitmap.put(key, b);
                        }
                    }
                }

            } catch (Exception e1) {
                e1.printStackTrace();

            }

        }
        else
        {
            // The remote path is taken whenever the local copy is missing or out of date; the
            // handling of the result is the same as in the branch above.
            String ListImagePath=object.getAttendeeModel(key).getERE_ProfileImage();

            if (NetworkCheck.nullCheck(ListImagePath)) {
                String BaseUrl = ApplicationClass.EventsUrlImage;

                ListImagePath = ListImagePath.replace("\\", "/");

                if(ListImagePath.startsWith(ApplicationClass.ClientKey)){

                    BaseUrl = ApplicationClass.ClientUrlImage;
                }

                // Same failure and success handling as the first remote load: initials on failure
                // or an empty URI, otherwise a circular crop, and the result is cached in either
                // case.
                imageLoader.displayImage(BaseUrl+ListImagePath, ivProfile, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        Bitmap b = getResizedBitmap(FLFirstChar,imageSize, imageSize, ((ImageView) (view)),align, isOwner);
                        ((ImageView) (view)).setImageBitmap(b);
                        if (b != null) {
                            hashBitmap.put(key, b);
                        }

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        if (TextUtils.isEmpty(imageUri.toString())) {

                            Bitmap b = getResizedBitmap(FLFirstChar,imageSize, imageSize, ((ImageView) (view)),align, isOwner);
                            ((ImageView) (view)).setImageBitmap(b);
                            if (b != null) {
                                hashBitmap.put(key, b);
                            }
                        }
                        else
                        {
                            Bitmap b = getCircularBitmap(loadedImage, ((ImageView) (view)),align, isOwner);
                            ((ImageView) (view)).setImageBitmap(getCircularBitmap(loadedImage, ((ImageView) (view)),align, isOwner));
                            if (b != null) {
                                hashBitmap.put(key, b);
                            }
                        }

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

            } else {
                // Without a remote path, the initials avatar is cached for this attendee.
                Bitmap b = getResizedBitmap(FLFirstChar, imageSize, imageSize, ivProfile, align, isOwner);
                ivProfile.setImageBitmap(b);
                if (b != null) {
                    hashBitmap.put(key, b);
                }
            }

        }

    }

    /**
     * Draws an initials avatar: a square bitmap of newHeight pixels holding a filled circle in a
     * palette color, with the text in white and bold centered over it. It also sets RelativeLayout
     * params with the given alignment rule on the target view, so the avatar sits on the left or
     * right edge of the row.
     */
    public Bitmap getResizedBitmap(String Name, int newHeight, int newWidth, ImageView AttendeesImage, int align, boolean isOwner) {
        Bitmap resizedBitmap = Bitmap
                .createBitmap(newHeight, newHeight, Bitmap.Config.ARGB_8888);


        Paint paint = new Paint();
        // index walks through COLORS for other attendees and returns to 1 at the end of the array,
        // so slot 0 stays reserved for the owner.
        if (index >= COLORS.length)
            index = 1;

        // The owner always gets COLORS[0]; other attendees take the current slot and advance it,
        // so successive avatars cycle through the palette.
        if (isOwner) {
            paint.setColor(COLORS[0]);
        } else {
            paint.setColor(COLORS[index]);
            index++;
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        Canvas canvas = new Canvas(resizedBitmap);

        RelativeLayout.LayoutParams imageparam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageparam.addRule(align);
        // Callers pass the same value for width and height, so diff is 0 and no horizontal margin
        // is added.
        int diff = newWidth - newHeight;
        int diffHeight = newHeight - newHeight;
        // Owner avatars never get horizontal margins; others get half of diff on each side.
        if (isOwner)
            imageparam.setMargins(0, diffHeight != 0 ? diffHeight / 2 : 0, 0, diffHeight != 0 ? diffHeight / 2 : 0);
        else
            imageparam.setMargins(diff != 0 ? diff / 2 : 0, diffHeight != 0 ? diffHeight / 2 : 0, diff != 0 ? diff / 2 : 0, diffHeight != 0 ? diffHeight / 2 : 0);
        if (AttendeesImage != null)
            AttendeesImage.setLayoutParams(imageparam);


        paint.setAntiAlias(true);
        // Circle centered in the square with a radius of half the edge; for an 80-pixel avatar
        // that is center (40,40) and radius 40.
        canvas.drawCircle(newHeight / 2.0F, newHeight / 2.0F, newHeight / 2.0F, paint);
        // SRC_IN lets the following drawPaint touch only pixels the circle already covered, so the
        // corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawPaint(paint);

        // Now just draw the text.
        paint.setColor(Color.WHITE);

        // drawText's y coordinate is the text baseline, so extra moves the baseline below the
        // center to roughly center the glyphs: size 30 with offset 12 by default, or size 60 with
        // offset 25 on API levels above 15.
        paint.setTextSize(30);
        paint.setTextAlign(Paint.Align.CENTER);
        int extra = 12;
        // With imageSize 80 on such a device, the text is centered at x 40 with its baseline at y
        // 40 + 25 = 65.
        if (Build.VERSION.SDK_INT > 15) {
            try {
                paint.setTextSize(60f);
                extra = 25;
            } catch (Exception e) {
            }
        }

        // The canvas width and height equal newHeight here, so this is the center of the circle.
        canvas.drawText(Name, canvas.getWidth() / 2, ((canvas.getHeight() / 2) + extra), paint);
        return resizedBitmap;
    }


    /**
     * Crops a photo to the avatar circle. It scales by the larger of the two target ratios so that
     * both sides reach at least the target size, then keeps only a circle of diameter newHeight
     * centered on the scaled image, and sets alignment params on the view as the initials version
     * does.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth, ImageView AttendeesImage, int align) {

        int width = bm.getWidth();
        int height = bm.getHeight();

        // Example with a target of 80 and a 200x100 source: wFactor 0.4, hFactor 0.8, so ratio is
        // 0.8 and the scaled size is 160x80.
        Double wFactor = (double) newWidth / width;
        Double hFactor = (double) newHeight / height;
        Double ratio;

        // Taking the larger factor covers the target in both directions instead of fitting inside
        // it.
        if (hFactor > wFactor) {
            ratio = hFactor;
        } else {
            ratio = wFactor;
        }

        width = (int) (width * ratio);
        height = (int) (height * ratio);

        // The int casts truncate, for example 79.9 becomes 79, so each side is raised back up to
        // the target if it fell below it.
        if (width < newWidth) {
            width = newWidth;
        }
        if (height < newHeight) {
            height = newHeight;
        }

        // The output bitmap is as large as the scaled image, not the target; everything outside
        // the circle stays transparent.
        Bitmap resizedBitmap = Bitmap
                .createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(resizedBitmap);

        RelativeLayout.LayoutParams imageparam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // In the 160x80 example, diff is 80 - 160 = -80; rows not aligned right get a left margin
        // of -40, and right-aligned rows get no horizontal margin.
        imageparam.addRule(align);
        int diff = newWidth - width;
        int diffHeight = newHeight - height;
        // Right-aligned (owner) rows get only vertical margins; diffHeight is 0 whenever the
        // scaled height equals the target.
        if (align == RelativeLayout.ALIGN_PARENT_RIGHT)
        {
            imageparam.setMargins(0, diffHeight != 0 ? diffHeight / 2 : 0, 0, diffHeight != 0 ? diffHeight / 2 : 0);
        }
        else
        {
            imageparam.setMargins(diff != 0 ? diff / 2 : 0, diffHeight != 0 ? diffHeight / 2 : 0, 0, diffHeight != 0 ? diffHeight / 2 : 0);
        }
        AttendeesImage.setLayoutParams(imageparam);


        Rect rect = new Rect(0, 0, width, height);
        paint.setAntiAlias(true);

        // createScaledBitmap hands back the source object itself when the size already matches,
        // which is why the recycle below is guarded.
        Bitmap bitmap = Bitmap.createScaledBitmap(bm, width, height, true);
        paint.setAntiAlias(true);
        // Clear the canvas to fully transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        // The radius comes from the target height, not the scaled width, so a wide image still
        // yields a circle of the target diameter centered on the image.
        canvas.drawCircle(width / 2.0F, height / 2.0F, newHeight / 2.0F, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // With SRC_IN, only the part of the scaled photo inside the circle is kept.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        // Only an intermediate copy is recycled; the caller's bitmap, which may be cached
        // elsewhere, is left alone.
        if (bm != bitmap) {
            bitmap.recycle();
        }
        return resizedBitmap;
    }

    /**
     * Returns null for a null or already recycled source; otherwise it returns the circular crop
     * at imageSize and records it as the latest owner or other-attendee bitmap.
     */
    public Bitmap getCircularBitmap(Bitmap bitmap, ImageView AttendeesImage, int align, boolean isOwner) {
        Bitmap resizedBitmap = null;

        // Drawing a recycled bitmap throws, so such input is skipped.
        if (bitmap != null && !bitmap.isRecycled()) {
            resizedBitmap = getResizedBitmap(bitmap, imageSize, imageSize, AttendeesImage, align);
            if (isOwner)
                bitmapOwner = resizedBitmap;
            else
                bitmapOther = resizedBitmap;
        }
        return resizedBitmap;
    }

    /**
     * Maps screen density to an avatar size in pixels from a base of 60: low 30, medium 40, high
     * 60, xhigh 80, xxhigh and 560 dpi 120, and any other density 150. The checks are exact
     * equalities, so densities between buckets, such as 420 dpi, fall to 150.
     */
    int getSize(DisplayMetrics metrics) {
        int REQUIRED_SIZE = 60;
        // Resets the shared field first, so the result always starts from 60 however often this is
        // called.
        imageSize = 60;
        // Example: a medium-density screen gives (60 * 2) / 3 = 40.
        if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
            REQUIRED_SIZE = imageSize;
        } else if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            REQUIRED_SIZE = (imageSize * 2) / 3;
        } else if (metrics.densityDpi == DisplayMetrics.DENSITY_LOW) {
            REQUIRED_SIZE = (imageSize) / 2;
        } else if (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            REQUIRED_SIZE = (imageSize * 4) / 3;
        } else if (metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH || metrics.densityDpi == DisplayMetrics.DENSITY_560) {
            REQUIRED_SIZE = (imageSize * 2);
        } else {
            // Every density not matched above, including the highest buckets, ends up at (60 * 5)
            // / 2 = 150.
            REQUIRED_SIZE = (imageSize * 5) / 2;
        }
        return REQUIRED_SIZE;
    }

    /**
     * Reports whether a service with the given class name is currently running, by scanning every
     * running service the ActivityManager returns.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for all running services, so the result does not depend on a size
        // limit.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the emoji popup over rootView for edtPostMsg. Both fields must be assigned before
     * this is called, as onCreateView does. The button icon switches to a keyboard while the popup
     * is shown and back to the emoji icon when it is dismissed.
     */
    private void setUpEmojiPopup() {

        // The remaining listeners are registered with empty bodies; only the shown and dismiss
        // events change anything.
        emojiPopup = EmojiPopup.Builder.fromRootView(rootView)
                .setOnEmojiBackspaceClickListener(new OnEmojiBackspaceClickListener() {
                    @Override
                    public void onEmojiBackspaceClick(final View v) {


                    }
                })
                .setOnEmojiClickListener(new OnEmojiClickListener() {
                    @Override
                    public void onEmojiClick(@NonNull final EmojiImageView imageView, @NonNull final Emoji emoji) {


                    }
                })
                .setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
                    @Override
                    public void onEmojiPopupShown() {

                        // While the popup is open, the button offers a way back to the keyboard.
                        main_activity_emoji.setImageResource(R.drawable.ic_keyboard);
                    }
                })
                .setOnSoftKeyboardOpenListener(new OnSoftKeyboardOpenListener() {
                    @Override
                    public void onKeyboardOpen(@Px final int keyBoardHeight) {

                    }
                })
                .setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
                    @Override
                    public void onEmojiPopupDismiss() {

                        // After dismissal, the button offers the emoji popup again.
                        main_activity_emoji.setImageResource(R.drawable.emoji_ios_category_people);
                    }
                })
                .setOnSoftKeyboardCloseListener(new OnSoftKeyboardCloseListener() {
                    @Override
                    public void onKeyboardClose() {


                    }
                })
                .build(edtPostMsg);
    }

    /**
     * Makes the group member header non-clickable, undoing what onCreateView enabled for group
     * chats, so the header stops opening the member list once this chat is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // mainFragmentActivity is expected to still be set at this point, since the activity's
        // header is touched directly.
        mainFragmentActivity.rlGroupMemberList.setClickable(false);
    }

    /**
     * Builds the chat screen. It reads the arguments, decides between group and one-to-one, loads
     * the avatar header, checks the message center status, and starts PubNub when that status is
     * 1. It then loads, sorts and labels the stored messages, binds the adapter, wires the emoji
     * popup, and installs the send button, whose result depends on the status at the moment of the
     * click.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The emoji provider is installed before inflation because the layout contains
        // EmojiEditText and EmojiTextView views that use it.
        EmojiManager.install(new IosEmojiProvider());

        imageSize = 60;

        demoActivityView = inflater.inflate(R.layout.usage, null);

        AppResource = ApplicationResource.getInstance(getActivity().getApplicationContext());

        // Only NAME is null-checked; KEY, EVENT_REGISTRATION_KEY, EventKey and GroupKey are read
        // without checks, so the arguments Bundle must be present and GroupKey must be non-null.
        Bundle extra = getArguments();

        // Without a NAME argument, other_name stays empty and the header label is blank.
        if (extra != null && extra.getString("NAME") != null) {
            other_name = extra.getString("NAME");
        }

        // Key of the other attendee; in group chats it still drives the local profile image lookup
        // for the header.
        this.key = extra.getString("KEY");
        this.eve_reg_key = extra.getString("EVENT_REGISTRATION_KEY");
        this.EventKey = extra.getString("EventKey");

        // "-1" selects a one-to-one chat. Any other value longer than two characters after
        // trimming opens a group chat. Other short values leave GroupKey at "-1" and isGroup
        // false.
        if (extra.getString("GroupKey").equalsIgnoreCase("-1"))
        {
            this.GroupKey="-1";
            isGroup = false;

        } else if (extra.getString("GroupKey") != null && extra.getString("GroupKey").trim().length() > 2) {
            // In group mode the header shows the member-list hint and becomes clickable; onDetach
            // turns the click off again.
            this.GroupKey = extra.getString("GroupKey");
            isGroup = true;
            mainFragmentActivity.txtGroupMemberMsg.setVisibility(View.VISIBLE);
            mainFragmentActivity.rlGroupMemberList.setClickable(true);
            // Tapping the header pushes GroupMemberList with the same EventKey and GroupKey.
            mainFragmentActivity.rlGroupMemberList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Fragment fragment = new GroupMemberList();
                    Bundle extra = new Bundle();
                    extra.putString("EventKey", EventKey);
                    extra.putString("GroupKey", GroupKey);
                    fragment.setArguments(extra);
                    mainFragmentActivity.pushFragments(fragment, true, true, false);
                }
            });
        }

        TextView txtOtherName = (TextView) demoActivityView.findViewById(R.id.txtOtherName);
        txtOtherName.setText(other_name);

        // Theme for this event; its header color is used later for the opt-in dialog buttons.
        thm = Theme.getInstance(getActivity(), EventKey);

        // Display options for the header profile image: rounded corners, memory and disk caching,
        // EXIF orientation and RGB_565 bitmaps.
        options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(100)).cacheInMemory(true).
                cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        // Both attendee stores are loaded before any row binding, because displayUserImagesAtChat
        // compares their update dates.
        object = SingletonOnlineAttendeeClass.get_Objects(getActivity(), EventKey);

        obj = SingletonObjects.get_Objects(getActivity(), EventKey);

        obj_message = MessageCenterSettingClass.getMessageSetting(getActivity(), EventKey);

        // The activity header shows the other party's name or, in group chats, the group name
        // passed as NAME.
        mainFragmentActivity.setHeaderLabel(other_name);

        // Only tablets refresh the message center count here.
        if (ApplicationClass.isTablet) {
            mainFragmentActivity.setupMessageCenterCount();
        }

        /**Keyboard removal code Start**/

        LinearLayout inner_content = (LinearLayout) demoActivityView.findViewById(R.id.inner_content);

        // Touches on the content area close the keyboard.
        onTapOutsideBehaviour(inner_content);

        /**Keyboard removal code End**/

        if (this.isGroup)
            this.channelPublish = GroupKey + EventKey;
        else
            this.channelPublish = this.eve_reg_key + EventKey;

        // channelPublish, set just above, uses the same channel pattern that subscribe listens on:
        // a registration key or group key followed by EventKey.
        this.your_name = extra.getString("YOUR_NAME");
        this.your_key = extra.getString("YOUR_KEY");
        this.isNew = extra.getInt("IS_NEW");
        // The user's own registration key comes from stored registration data, not from the
        // arguments.
        this.your_eve_reg_key = writeRegistrationData.getEventRegistrationKey(getActivity(), EventKey);

        // Header avatar of the other party, loaded only from a local file; no remote fallback is
        // tried here.
        ImageView ivProfile = (ImageView) demoActivityView.findViewById(R.id.ivProfile);

        try {

            // Missing attendee data throws and is caught below, leaving the header image as laid
            // out.
            String path = obj.getAttendeeModel(key).getERE_ProfileImage();

            if (path != null && !path.equals("null") && !path.equals("")) {

                String Fpath = getActivity().getApplicationContext().getFilesDir().toString();
                path = path.replace("\\", "/");
                imageLoader.displayImage("file://" + Fpath + "/" + path, ivProfile, this.options);
            }

        } catch (Exception e2) {

            e2.printStackTrace();
        }

        // One database open reads both the message center status and the group list, and it is
        // closed before any network work begins.
        MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // A status of 1 means chat is enabled for this user and event; only then is PubNub started
        // here.
        int statusFlag = msh.get_message_center_status(db, EventKey, this.your_key);
        groupList = new ArrayList<String>();
        // groupList must be loaded before subscribe, which builds channel names from it and
        // fetches history for each entry.
        groupList = msh.get_chat_group_keys_list(db, EventKey, writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey));
        DatabaseManager.getInstance().closeDatabase();

        // When chat is not enabled, no client is created here; the send button handles opting in.
        if (statusFlag == 1) {

            this.edtPostMsg = (EmojiEditText) this.demoActivityView.findViewById(R.id.edtPostMsg);

            // Publish and subscribe keys are stored per event, so each event uses its own PubNub
            // keyset.
            PNConfiguration pnConfig = new PNConfiguration();
            pnConfig.setPublishKey(writeRegistrationData.getPubnubPublishKey(getActivity(), this.EventKey));
            pnConfig.setSubscribeKey(writeRegistrationData.getPubnubSubscribeKey(getActivity(), this.EventKey));
            pnConfig.setHeartbeatNotificationOptions(PNHeartbeatNotificationOptions.NONE);
            pubnub = null;
            // utils.PubnubOrigin adjusts the configuration before the client is built from it.
            utils.PubnubOrigin.apply(pnConfig);
            pubnub = new PubNub(pnConfig);
            // subscribe both attaches the listener and starts the subscription; it needs pubnub to
            // be non-null.
            subscribe();

            // The background PubnubService is started only when it is not already running;
            // stopService on a stopped service does nothing, so this is just a start.
            if (!isMyServiceRunning(PubnubService.class)) {

                Intent serviceIntent = new Intent(getActivity(), PubnubService.class);
                getActivity().stopService(serviceIntent);
                getActivity().startService(serviceIntent);
            }

        }

        // Messages are loaded whatever the status, so stored history is visible even while chat is
        // disabled.
        MeetingCaddiesSQLiteQueries pbnbSh = new MeetingCaddiesSQLiteQueries();
        db = DatabaseManager.getInstance().openDatabase();

        msgIDlist = new ArrayList<String>();

        // Group chats load every message of the group; one-to-one chats load the messages between
        // this attendee and the user's member profile key. Both branches load the matching IDs for
        // de-duplication.
        if (isGroup) {
            this.msgList = pbnbSh.getAllMessageOfGroup(db, GroupKey, EventKey);
            msgIDlist = pbnbSh.getAllMessageIDsOfGroup(db, GroupKey, EventKey);
        } else {

            this.msgList = pbnbSh.getAllMessageOfAttendee(db, this.key, GroupKey, EventKey, writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey));

            msgIDlist = pbnbSh.getAllMsgIDsOfAttendee(db, this.key, GroupKey, EventKey, writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey));
        }
        // The database is closed before sorting and building the list, which run in memory.
        DatabaseManager.getInstance().closeDatabase();

        /**Code to sort msg data By send date**/
        Collections.sort(msgList, new Comparator<OneComment>() {
            // Compares timetoken strings as text. This matches numeric order only when the tokens
            // have the same number of digits; for example "9" sorts after "10".
            public int compare(OneComment s1, OneComment s2) {
                return s1.getDateTime().compareTo(s2.getDateTime());
            }
        });

        // Rebuilds the display list from the sorted messages: each new day label is followed by
        // that day's messages.
        Sortedlist = new ArrayList<Object>();

        // Example: messages m1 and m2 on day A and m3 on day B give [labelA, m1, m2, labelB, m3].
        for (OneComment msg : msgList) {

            String date = convertMillisecondsToDateTime(Long.parseLong(msg.getDateTime()), "EEE, MMM dd");

            // contains checks the whole list, so a label already added is not added again even if
            // its messages come later.
            if (!Sortedlist.contains(date))
                Sortedlist.add(date);

            Sortedlist.add(msg);
        }

        /**Sorting code end**/

        if (isNew == 1) {
            // IS_NEW 1 empties both the messages and the display list; msgIDlist keeps the loaded
            // IDs.
            msgList = new ArrayList<OneComment>();
            Sortedlist = new ArrayList<Object>();
        }

        // The constructor only sets imageSize and ignores its list argument; the adapter always
        // reads the fragment's Sortedlist field, so assigning that field later changes what is
        // shown on the next notifyDataSetChanged.
        disAdapter = new DiscussArrayAdapter(getActivity().getApplicationContext(),
                R.layout.listitem_discuss, Sortedlist);

        // The list closes the keyboard on touch, like the content area does.
        lvMsgList = (ListView) demoActivityView.findViewById(R.id.lvMsgList);
        onTapOutsideBehaviour(lvMsgList);

        lvMsgList.setAdapter(disAdapter);
        // Selecting the position past the last item scrolls to the newest message.
        lvMsgList.setSelectionFromTop(Sortedlist.size(), 0);

        // Looked up again because the status branch above assigns it only when chat is enabled,
        // and setUpEmojiPopup needs it in every case.
        this.edtPostMsg = (EmojiEditText) this.demoActivityView.findViewById(R.id.edtPostMsg);

        main_activity_emoji = (ImageButton) demoActivityView.findViewById(R.id.main_activity_emoji);
        main_activity_emoji.setVisibility(View.VISIBLE);
        main_activity_emoji.setImageResource(R.drawable.emoji_ios_category_people);

        rootView = demoActivityView.findViewById(R.id.inner_content);
        // rootView and edtPostMsg are both set by now, as the popup builder requires.
        setUpEmojiPopup();

        // The same button opens and closes the popup; the icon swap happens in the popup
        // listeners.
        main_activity_emoji.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Show or dismiss the emoji popup
                emojiPopup.toggle();
            }
        });

        // In normal transcript mode the list follows new items only while it is already scrolled
        // to the bottom.
        lvMsgList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        lvMsgList.setStackFromBottom(true);

        // After the input is tapped, the list follows every new item, so replies stay visible
        // while typing.
        edtPostMsg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // ALWAYS_SCROLL keeps jumping to the newest item even if the user had scrolled up.
                lvMsgList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                lvMsgList.setStackFromBottom(true);
            }
        });

        TextView btnPost = (TextView) demoActivityView.findViewById(R.id.btnPost);

        // Send button. It re-reads the message center status on every click, because opting in can
        // change it. When the status is 1, it makes sure a client exists, then checks the text,
        // the network and group membership before publishing. Otherwise, registered attendees are
        // offered an opt-in dialog, and everyone else sees a toast.
        btnPost.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // escapeJava turns line breaks, quotes and every non-ASCII character (emoji
                // included) into backslash escapes; getView reverses this with unescapeJava.
                // Example: a line break becomes the two characters backslash and n.
                String escapedMsg = StringEscapeUtils.escapeJava(edtPostMsg.getText().toString().trim());

                // The unescaped text is kept for the notification body in the pn_apns block.
                String strMsg4AppleNoti = edtPostMsg.getText().toString().trim();

                MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
                SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                // This status check uses the user's key from the arguments.
                int statusFlag = msh.get_message_center_status(db, EventKey, your_key);
                DatabaseManager.getInstance().closeDatabase();

                if (statusFlag == 1) {

                    // Chat may have become enabled after the view was built, so the client is
                    // created on the first send that needs it.
                    if (pubnub == null) {
                        PNConfiguration pnConfig = new PNConfiguration();
                        pnConfig.setPublishKey(writeRegistrationData.getPubnubPublishKey(getActivity(), EventKey));
                        pnConfig.setSubscribeKey(writeRegistrationData.getPubnubSubscribeKey(getActivity(), EventKey));
                        pnConfig.setHeartbeatNotificationOptions(PNHeartbeatNotificationOptions.NONE);
                        utils.PubnubOrigin.apply(pnConfig);
                        pubnub = new PubNub(pnConfig);
                        subscribe();
                    }

                    // The list is made visible whenever chat is enabled, even if the text is
                    // empty.
                    lvMsgList.setVisibility(View.VISIBLE);

                    // Empty or whitespace-only input is rejected, since the text was trimmed
                    // before escaping.
                    if (escapedMsg.length() > 0) {

                        // The network check happens before publishing; PubNub errors that come
                        // later are reported in publish's callback.
                        if (NetworkCheck.checkNetworkConnection(getActivity())) {

                            // Group sends require the group key to still be in groupList, which
                            // was read when the view was created.
                            if (isGroup) {
                                // A user removed from the group after the view was built can still
                                // pass this check until the view is recreated.
                                if (groupList.contains(GroupKey)) {
                                    publish(escapedMsg, channelPublish, getUUID(), strMsg4AppleNoti);
                                } else {
                                    showMessage("You no longer part of this group");
                                }
                            } else {
                                publish(escapedMsg, channelPublish, getUUID(), strMsg4AppleNoti);
                            }
                            // The input is cleared as soon as publish is called, without waiting
                            // for the asynchronous result.
                            edtPostMsg.setText("");
                        } else {

                            // Title and body of the no-network message come from localized
                            // resources, with English defaults.
                            showMessage(AppResource.getValue("APP.NoNetworkTitle", "Alert") + "\n"+AppResource.getValue("APP.NoNetworkMessage", "No network avalible"));
                        }

                    } else {
                        showMessage("Please enter message.");
                    }

                } else {

                    // Chat is not enabled; a non-empty message triggers the opt-in path, and empty
                    // text gets the same prompt as above.
                    if (escapedMsg.length() > 0) {

                        // Only users registered as attendees can opt in; others get a centered
                        // toast.
                        if (writeRegistrationData.getIsAttendee(getActivity())) {
                            final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            try {
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.setContentView(R.layout.dialog_box);

                            dialog.setCancelable(true);
                            Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
                            okButton.requestFocus();
                            Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
                            TextView title = (TextView) dialog.findViewById(R.id.title);
                            TextView message = (TextView) dialog.findViewById(R.id.message);

                            okButton.setTextColor(thm.getHeaderBackColor());
                            cancelButton.setTextColor(thm.getHeaderBackColor());
                            okButton.setText("YES");
                            cancelButton.setText("No");

                            title.setText("Chat");
                            message.setText(R.string.chatSubscribeDialogMsg);
                            // YES starts the status update with value 1. Its result arrives in
                            // handler.onResultHandler(int), which rebuilds PubNub and sends the
                            // text still in the input field.
                            okButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    try {
                                        // Exceptions from starting the task are ignored, and the
                                        // dialog closes either way.
                                        new UpdatePubnubStatusAsyncTask(getActivity(), EventKey, null, 1, handler).execute();

                                    } catch (Exception e) {
                                    }

                                    dialog.dismiss();
                                }
                            });

                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            });

                            if (dialog != null) {
                                dialog.show();
                            }
                        } else {

                            // Centered long toast for users who are not registered as attendees of
                            // this event.
                            Toast toast = Toast.makeText(getActivity(), "You are not registered as an attendee for this event.", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } else {

                        showMessage("Please enter message.");
                    }
                }

            }
        });

        return demoActivityView;
    }

    /**
     * PubNub is released before the view hierarchy goes away, so no callback can touch views that
     * have been destroyed.
     */
    @Override
    public void onDestroyView() {

        // Nulling pubnub afterwards makes the next send or opt-in build a fresh client.
        releasePubnub();
        pubnub = null;
        super.onDestroyView();
    }

    /**
     * Detaches the fragment's listener first so no message or status callback reaches the fragment
     * during teardown, then unsubscribes from every channel and destroys the client. Does nothing
     * when no client exists.
     */
    private void releasePubnub() {
        if (pubnub != null) {
            // The listener can be null if subscribe never ran on this client.
            if (subListener != null) {
                pubnub.removeListener(subListener);
            }
            // unsubscribeAll covers the own channel and all group channels in one call.
            pubnub.unsubscribeAll();
            pubnub.destroy();
        }
    }

    /**
     * Opens the slide-out context menu over the content area with a 40 dp margin, then marks the
     * conversation read.
     */
    public void backToMenuScreen(View v) {

        // Converts 40 dp to pixels for this screen; at a density factor of 2.0 that is 80 pixels.
        int marginSlideMenu = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());

        SlideoutActivity.prepare(getActivity(), R.id.inner_content, marginSlideMenu);

        startActivity(new Intent(getActivity(), ContextMenuActivity.class));

        getActivity().overridePendingTransition(0, 0);

        // Marking read happens after the menu activity is started.
        setAllMsgRead();
    }

    /**
     * Marks the open conversation's messages as read for the current member profile key: all group
     * messages when isGroup is set, otherwise the messages of the attendee in key. Database errors
     * are logged and ignored.
     */
    public void setAllMsgRead() {

        try {
            MeetingCaddiesSQLiteQueries pbnbSh = new MeetingCaddiesSQLiteQueries();
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

            // The database is closed only when it was opened successfully.
            if (db != null) {

                // Group and one-to-one chats use separate read-marking queries.
                if (isGroup) {
                    pbnbSh.setAsReadGroupMsg(db, GroupKey, EventKey, writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey));
                } else {
                    pbnbSh.setAsReadIndivisualMsg(db, this.key, EventKey, writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey));
                }
                DatabaseManager.getInstance().closeDatabase();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the publish body. The top-level keys MessageID, eventKey, msg, name, sender and
     * eventRegistrationKey are the ones the receive and history parsers read. When the app-level
     * notification flag is set, push blocks under pn_apns and pn_gcm are added, which PubNub
     * forwards as mobile push notifications.
     */
    public Map<String, Object> getPayload(String msgStr, String uUID, String strMsg4AppleNoti) {

        Map<String, Object> apple1 = new HashMap<String, Object>();
        Map<String, Object> apple2 = new HashMap<String, Object>();
        Map<String, Object> apple3 = new HashMap<String, Object>();

        Map<String, Object> payload = new HashMap<String, Object>();

        // The pn_apns alert body uses the unescaped text, while the pn_gcm body below carries the
        // escaped msgStr.
        apple3.put("body", strMsg4AppleNoti);
        // Group notifications are titled with the sender and the group name: your_name "Sam" and
        // other_name "Team" give "Sam @ Team". One-to-one notifications carry only the sender
        // name.
        apple3.put("title", isGroup ? (your_name + " @ " + this.other_name) : (this.your_name));
        apple2.put("alert", apple3);
        apple2.put("EventKey", this.EventKey);

        apple2.put("senderUserProfileKey", your_key);
        apple2.put("groupKey", this.GroupKey);

        apple2.put("source", "chat");
        apple2.put("sound", "bingbong.aiff");

        apple2.put("eventRegistrationKey", writeRegistrationData.getEventRegistrationKey(getActivity(), this.EventKey));

        // The pn_apns block wraps everything under "aps", with the alert, sound and routing keys
        // side by side.
        apple1.put("aps", apple2);

        // MessageID is the de-duplication key on the receiving side and in the local database.
        payload.put("MessageID", uUID);
        payload.put("eventKey", this.EventKey);
        payload.put("msg", msgStr);
        payload.put("name", this.your_name);
        payload.put("sender", your_key);

        payload.put("eventRegistrationKey", writeRegistrationData.getEventRegistrationKey(getActivity(), this.EventKey));

        // Anroid payload start
        Map<String, Object> and1 = new HashMap<String, Object>();
        // The pn_gcm block nests the same routing fields under "data".
        Map<String, Object> and2 = new HashMap<String, Object>();
        Map<String, Object> and3 = new HashMap<String, Object>();

        and3.put("source", "chat");
        and3.put("body", msgStr);
        and3.put("title", isGroup ? (your_name + " @ " + this.other_name) : (this.your_name));
        and3.put("senderUserProfileKey", your_key);
        and3.put("groupKey", this.GroupKey);
        and3.put("EventKey", this.EventKey);
        and3.put("eventRegistrationKey", writeRegistrationData.getEventRegistrationKey(getActivity(), this.EventKey));

        // and1 is only created; and2 is what gets attached.
        and2.put("data", and3);

        // Anroid payload end
        if (writeRegistrationData.isAppLevelPubnubNotificationFlag(getActivity())) {
            // Without the flag, the payload carries only the chat fields and no push blocks.
            payload.put("pn_apns", apple1);
            payload.put("pn_gcm", and2);
        }

        payload.toString();

        return payload;
    }

    /**
     * Publishes the payload asynchronously; pubnub must be non-null when this is called. On error,
     * the user sees a failure message. On success in a one-to-one chat, the message is stored with
     * the server timetoken and appended to the list. Group sends are not appended here; they come
     * back through the subscription on the group channel and are shown by the message callback.
     */
    public void publish(String msgStr, String channel, String uUID, String strMsg4AppleNoti) {

        // An empty or null channel is only logged; nothing is sent.
        if (channel != null && channel.length() > 0) {

            Log.d("publish channel ...", channel + "");

            // The callback runs off the main thread, so every list or view change inside it is
            // posted with runOnUiThread.
            pubnub.publish().message(getPayload(msgStr, uUID, strMsg4AppleNoti)).channel(channel).async(new PNCallback<PNPublishResult>() {
                @Override
                public void onResponse(PNPublishResult result, PNStatus status) {
                    // Errors are reported without retrying, and the text has already been cleared
                    // from the input.
                    if (status.isError()) {
                        showMessage("Network connection error, Message sending failed.");
                        System.out.println("error happened while publishing: " + status.toString());
                    } else {
                        // Group chats rely on the subscription echo instead of a local insert.
                        if (!isGroup) {
                            System.out.println("publish worked! timetoken: " + result.getTimetoken());

                            try {
                                MeetingCaddiesSQLiteQueries pbnbSh = new MeetingCaddiesSQLiteQueries();
                                SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                                // The server timetoken becomes the stored and displayed time of
                                // the sent message.
                                long time = result.getTimetoken();
                                if (db != null) {
                                    // Stored under the other attendee's key with the server time,
                                    // the message ID and both registration keys, so the
                                    // conversation query finds it on the next load.
                                    pbnbSh.insert_message(db, msgStr, key, String.valueOf(time), 0, 0, EventKey, uUID, GroupKey, your_key, eve_reg_key);
                                }
                                DatabaseManager.getInstance().closeDatabase();

                                // The sent message is shown as outgoing and attributed to the
                                // user's key, so getView renders it with the owner avatar.
                                OneComment mp = new OneComment();
                                mp.setComment(msgStr);
                                mp.setDateTime(String.valueOf(time));
                                mp.setIncoming(false);
                                mp.setSender(your_key);
                                mp.setEventKey(EventKey);
                                mp.setEveRegKey(your_eve_reg_key);

                                // String.valueOf and Long.parseLong return the same timetoken; the
                                // day label uses the same format as the initial build.
                                final String date = convertMillisecondsToDateTime(Long.parseLong(String.valueOf(time)), "EEE, MMM dd");

                                // getActivity is null once the fragment has been detached, and
                                // then the UI update is skipped.
                                if (getActivity() != null) {
                                    // The list mutation and the adapter refresh below are posted
                                    // to the UI thread in that order, so the refresh sees the new
                                    // item.
                                    getActivity().runOnUiThread(new Runnable() {
                                        public void run() {
                                            if (!Sortedlist.contains(date))
                                                Sortedlist.add(date);

                                            Sortedlist.add(mp);
                                        }
                                    });
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The adapter is recreated if it is missing; otherwise it is notified
                            // and the list is scrolled to the newest message.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {

                                        try {
                                            imageSize = 60;
                                            // The avatar size is recomputed from the current
                                            // display metrics before rows are rebuilt.
                                            imageSize = getSize(getActivity().getResources().getDisplayMetrics());
                                            // Recreating the adapter also finds the list view
                                            // again from the saved root view.
                                            if (ChatOnlineFragment.this.disAdapter == null) {
                                                ChatOnlineFragment.this.disAdapter = new DiscussArrayAdapter(getActivity().getApplicationContext(),
                                                        R.layout.listitem_discuss, Sortedlist);
                                                lvMsgList = (ListView) demoActivityView.findViewById(R.id.lvMsgList);
                                                lvMsgList.setAdapter(ChatOnlineFragment.this.disAdapter);
                                            } else {
                                                ChatOnlineFragment.this.disAdapter.notifyDataSetChanged();
                                                lvMsgList.invalidateViews();
                                            }
                                            // Scrolls past the last item so the new message is
                                            // visible.
                                            lvMsgList.setSelectionFromTop(Sortedlist.size(), 0);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                            }
                        }
                    }
                }
            });


        } else {
            Log.d("Publish not working..  ", "publish channel is null");
        }

    }

    /**
     * Shows a modal alert with the title "Alert", the given text and a single Ok button that
     * dismisses it.
     */
    public void showDialoug(String msg) {

        final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setContentView(R.layout.dialog_box);
        dialog.setCancelable(true);
        Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
        okButton.setText("Ok");
        okButton.requestFocus();
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        title.setVisibility(View.VISIBLE);
        title.setText("Alert");

        message.setText(msg);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Attaches the fragment's message and status listener, then subscribes to the user's own
     * channel and every group channel. Connecting triggers history fetches, and each live message
     * is shown only if it belongs to the open conversation.
     */
    public void subscribe() {

        subListener = null;

        // The listener is stored in subListener as it is added, so releasePubnub can remove
        // exactly this instance.
        pubnub.addListener(subListener = new SubscribeCallback() {

            @Override
            public void status(PubNub pnObj, PNStatus status) {

                // Only the connected status triggers work: a history fetch for the own channel,
                // then one for each group.
                if (status.getCategory() == PNStatusCategory.PNConnectedCategory) {

                    try {

                        // The own registration key selects the user's individual channel in
                        // getPubNubHistory.
                        getPubNubHistory(getActivity(), EventKey, your_eve_reg_key, pnObj, false);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Each group fetch has its own try, so one failing group does not stop the
                        // others.
                        for (String channels : groupList) {

                            try {

                                // Passes the first 36 characters of each group key; a key shorter
                                // than that throws and is caught for that group only.
                                getPubNubHistory(getActivity(), EventKey, channels.substring(0, 36), pnObj, true);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }


            }


            // Handles each live message: its text is parsed on the UI thread, and the message is
            // appended to the list when it matches the open group or comes from the other party of
            // a one-to-one chat. Live messages are not written to the database here.
            @Override
            public void message(PubNub pnObj, PNMessageResult message) {

                if (message != null) {
                    try {

                        // The timetoken is read here and used for both the row time and its day
                        // label.
                        long time = message.getTimetoken();
                        String messageText = message.getMessage().toString();

                        System.out.println("Fields on mesg recv... : " + message.getClass().getFields().toString());
                        System.out.println("SUBSCRIBE : " + message.getChannel() + " : " + message.getClass().getFields().toString() + " : " + messageText.toString());

                        // The JSON text is also kept in the msg field; the UI-thread runnable
                        // parses its own copy.
                        msg = message.getMessage().toString();

                        // Parsing and list changes run on the UI thread; when the fragment is
                        // detached the message is ignored here.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {

                                    // Missing JSON fields leave these defaults, and groupKey stays
                                    // "-1" unless the channel matches a group.
                                    String msgStr = "";
                                    String sender = "";
                                    String eveKey = "";
                                    String msgID = "";
                                    String groupKey = "-1";

                                    try {
                                        // Malformed JSON is logged and all fields stay empty, so
                                        // neither branch below matches.
                                        JSONObject jobj = new JSONObject(messageText);
                                        if (jobj != null) {

                                            if (!jobj.isNull("MessageID"))
                                                msgID = jobj.getString("MessageID");

                                            if (!jobj.isNull("msg"))
                                                msgStr = jobj.getString("msg");

                                            if (!jobj.isNull("sender"))
                                                sender = jobj.getString("sender");

                                            if (!jobj.isNull("name"))
                                                jobj.getString("name");

                                            if (!jobj.isNull("eventKey"))
                                                eveKey = jobj.getString("eventKey");

                                            // Group channels are a group key followed by EventKey,
                                            // so the first 36 characters of the channel name are
                                            // looked up in groupList; individual channels do not
                                            // match and stay "-1".
                                            if (groupList.contains(message.getChannel().toString().substring(0, 36))) {
                                                groupKey = message.getChannel().toString().substring(0, 36);
                                            }
                                        }

                                    } catch (JSONException e1) {

                                        e1.printStackTrace();

                                    }

                                    // The group branch runs only when this fragment shows a group
                                    // and both the event and the group key of the message match
                                    // it.
                                    if (isGroup && EventKey.equalsIgnoreCase(eveKey) && GroupKey.equalsIgnoreCase(groupKey)) {

                                        MeetingCaddiesSQLiteQueries pbnbSh = new MeetingCaddiesSQLiteQueries();

                                        // If reading the status throws a NullPointerException,
                                        // status stays 0 and the message is not shown.
                                        int status = 0;

                                        try {
                                            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

                                            // Here the status is read for the member profile key,
                                            // not for your_key as in the send path.
                                            status = pbnbSh.get_message_center_status(db, EventKey, writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey));

                                        } catch (NullPointerException nex) {

                                        } finally {
                                            DatabaseManager.getInstance().closeDatabase();
                                        }

                                        // Reopened for the registration and record checks below
                                        // and closed after the branch.
                                        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

                                        // The message is shown only if the client registration
                                        // exists, a message center record exists for this event
                                        // and member, and the status is positive.
                                        if (writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey))
                                            if (pbnbSh.isRecordAvailableForEventAndUserAtMessageCenter(db, getActivity(), EventKey, writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey)))
                                                if ((status > 0)) {

                                                    OneComment mp = new OneComment();
                                                    mp.setComment(msgStr);
                                                    mp.setEventKey(eveKey);
                                                    mp.setSender(sender);
                                                    mp.setMsgID(msgID);

                                                    // In a group chat the user's own messages come back
                                                    // on the channel; they are drawn as outgoing when
                                                    // the sender equals your_key.
                                                    if (sender.equalsIgnoreCase(your_key))
                                                        mp.setIncoming(false);
                                                    else
                                                        mp.setIncoming(true);

                                                    mp.setDateTime(String.valueOf(time));

                                                    // The live timetoken gets the same day-label format
                                                    // as stored messages.
                                                    String date = convertMillisecondsToDateTime(time, "EEE, MMM dd");

                                                    // The day label is added before the duplicate check,
                                                    // so a duplicate message on a new day can still add
                                                    // its label.
                                                    if (!Sortedlist.contains(date))
                                                        Sortedlist.add(date);

                                                    // Messages already in msgIDlist, from the database
                                                    // load or an earlier delivery, are skipped.
                                                    if (!msgIDlist.contains(msgID)) {

                                                        Sortedlist.add(mp);
                                                        msgIDlist.add(msgID);
                                                    }
                                                    ;

                                                    // The refresh and scroll run only when the list view
                                                    // exists.
                                                    if (lvMsgList != null) {
                                                        disAdapter.notifyDataSetChanged();
                                                        lvMsgList.invalidateViews();
                                                        lvMsgList.setSelectionFromTop(Sortedlist.size(), 0);
                                                    }
                                                }
                                        DatabaseManager.getInstance().closeDatabase();
                                    }

                                    // The one-to-one branch accepts only messages from the
                                    // attendee this chat is with, for this event, on a non-group
                                    // channel; messages from other attendees on the user's own
                                    // channel are ignored here.
                                    if (EventKey.equalsIgnoreCase(eveKey) && sender.equalsIgnoreCase(key) && groupKey.equalsIgnoreCase("-1")) {

                                        MeetingCaddiesSQLiteQueries pbnbSh = new MeetingCaddiesSQLiteQueries();
                                        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                                        int status = pbnbSh.get_message_center_status(db, EventKey, writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey));

                                        // Same registration, record and status checks as the group
                                        // branch.
                                        if (writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey))
                                            if (pbnbSh.isRecordAvailableForEventAndUserAtMessageCenter(db, getActivity(), EventKey, writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey)))
                                                if ((status > 0)) {

                                                    OneComment mp = new OneComment();
                                                    mp.setComment(msgStr);
                                                    mp.setEventKey(eveKey);
                                                    mp.setSender(sender);
                                                    // Messages in this branch are always incoming, since
                                                    // the sender must be the other party.
                                                    mp.setIncoming(true);
                                                    mp.setDateTime(String.valueOf(time));
                                                    mp.setMsgID(msgID);
                                                    String date = convertMillisecondsToDateTime(time, "EEE, MMM dd");

                                                    if (!Sortedlist.contains(date))
                                                        Sortedlist.add(date);

                                                    // Dedup by MessageID, as in the group branch.
                                                    if (!msgIDlist.contains(msgID)) {

                                                        Sortedlist.add(mp);
                                                        msgIDlist.add(msgID);
                                                    }

                                                    if (lvMsgList != null) {
                                                        disAdapter.notifyDataSetChanged();
                                                        lvMsgList.invalidateViews();
                                                        lvMsgList.setSelectionFromTop(Sortedlist.size(), 0);
                                                    }
                                                }
                                        DatabaseManager.getInstance().closeDatabase();
                                    }
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }


            @Override
            public void presence(PubNub pnObj, PNPresenceEventResult presence) {

            }
        });

        // Channel names are a key followed by EventKey: the user's own registration key for
        // one-to-one messages, and each group key for group messages.
        List<String> channelList = new ArrayList<>();

        // The own channel comes from stored registration data, which is the same source as
        // your_eve_reg_key.
        String individualChannel = writeRegistrationData.getEventRegistrationKey(getActivity(), EventKey);

        channelList.add(individualChannel + EventKey);

        // Without a group list, only the individual channel is subscribed.
        if (groupList != null) {
            for (String channel : groupList) {
                channelList.add(channel + EventKey);
            }

        }

        // A single subscribe call covers all channels; the connected status from it starts the
        // history fetches.
        pubnub.subscribe().channels(channelList)
                .execute();

    }

    /**
     * Connectivity came back: the existing client reconnects, and if the client is registered and
     * chat is enabled, missed history is fetched for the own channel and every group.
     */
    @Override
    public void networkAvailable() {

        try {
            if (pubnub != null) {
                // reconnect is attempted only on an existing client; errors are logged.
                pubnub.reconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            // The status is re-read here, so opt-in changes made while offline are respected.
            int statusFlag = msh.get_message_center_status(db, EventKey, your_key);
            DatabaseManager.getInstance().closeDatabase();

            // History is fetched only for a registered client with the status at exactly 1.
            if (writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey) && statusFlag == 1) {


                try {

                    getPubNubHistory(getActivity(), EventKey, your_eve_reg_key, pubnub, false);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                // Unlike the connected-status path, full group keys are passed here, not
                // 36-character prefixes.
                for (String channels : groupList) {

                    try {
                        // pubnub may be null if chat was never started; the resulting exception is
                        // caught per group.
                        getPubNubHistory(getActivity(), EventKey, channels, pubnub, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Nothing happens when the network drops; the client is left as it is.
     */
    @Override
    public void networkUnavailable() {

    }

    /**
     * Fetches channel history newer than the stored messages and inserts unseen entries into the
     * database. If the call concerns the conversation on screen, it then rebuilds the display list
     * from the database. The request channel is channelHistory + EventKey for groups and always
     * the own registration key + EventKey for individual history.
     */
    public void getPubNubHistory(Context context, final String eKey, final String channelHistory, PubNub pubnubObj, boolean isGroupChannel) {

        MeetingCaddiesSQLiteQueries pbnbSh = new MeetingCaddiesSQLiteQueries();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Reads the newest stored timetoken for this channel and member, as text.
        String maxDateTime = pbnbSh.getMaxDateTimeForGroupChat(db, eKey, channelHistory, writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey), isGroupChannel);
        DatabaseManager.getInstance().closeDatabase();

        long maxTime = 0;

        // A missing or empty value leaves maxTime at 0, which is sent as null so the request is
        // not limited by a stored time.
        if (maxDateTime != null && maxDateTime.length() > 0) {
            maxTime = Long.parseLong(maxDateTime);
        }

        // end is set to the newest stored timetoken so only later messages are requested, and
        // includeTimetoken is set so each entry carries its send time.
        pubnubObj.history().channel(isGroupChannel ? (channelHistory + EventKey) : (your_eve_reg_key + EventKey)).start(null).end(maxTime == 0 ? null : maxTime).includeTimetoken(true).async(new PNCallback<PNHistoryResult>() {
            @Override
            public void onResponse(final PNHistoryResult result, PNStatus status) {

                // A null result, for example on a failed request, skips both the inserts and the
                // refresh.
                if (result != null) {
                    try {

                        final List<PNHistoryItemResult> listPNHR = result.getMessages();

                        if (listPNHR != null && listPNHR.size() > 0) {

                            try {
                                // History items count as group messages only when channelHistory
                                // itself is a group key in groupList.
                                String groupKey = "-1";

                                // A 36-character prefix matches here only when the group key is
                                // exactly that long.
                                if (groupList.contains(channelHistory)) {
                                    groupKey = channelHistory;
                                }

                                for (int i = 0; i < listPNHR.size(); i++) {

                                    PNHistoryItemResult historyItem = (listPNHR.get(i));
                                    // Each item's own timetoken becomes its stored time.
                                    long timeToken = historyItem.getTimetoken();

                                    JSONObject jobj = null;
                                    try {
                                        jobj = new JSONObject(historyItem.getEntry().toString());
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                    String msgStr = "";
                                    String sender = "";
                                    String eveKey = "";
                                    String msgID = "";

                                    if (jobj != null) {
                                        // Only entries without a nameValuePairs field are parsed
                                        // and stored; all others are skipped.
                                        if (jobj.isNull("nameValuePairs")) {

                                            if (!jobj.isNull("MessageID"))
                                                msgID = jobj.getString("MessageID");

                                            if (!jobj.isNull("msg"))
                                                msgStr = jobj.getString("msg");

                                            if (!jobj.isNull("sender"))
                                                sender = jobj.getString("sender");

                                            if (!jobj.isNull("name"))
                                                jobj.getString("name");

                                            if (!jobj.isNull("eventKey"))
                                                eveKey = jobj.getString("eventKey");

                                            if (!jobj.isNull("eventRegistrationKey"))
                                                jobj.getString("eventRegistrationKey");


                                            MeetingCaddiesSQLiteQueries pbnbSh = new MeetingCaddiesSQLiteQueries();
                                            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

                                            // Entries with no MessageID, or whose ID is already
                                            // stored, are not inserted, so repeated fetches do not
                                            // duplicate rows.
                                            if (msgID != null && msgID.length() > 0) {
                                                if (!pbnbSh.isMessageAvailable(db, msgID)) {


                                                    // msgType is 1 by default; in a group, a message
                                                    // whose sender is the current member profile key
                                                    // gets 0.
                                                    int msgType = 1;
                                                    // groupKey is "-1" for individual history, so
                                                    // msgType stays 1 there.
                                                    if (groupKey != null && groupKey.length() > 0 && !groupKey.equalsIgnoreCase("-1")) {

                                                        if (sender.equalsIgnoreCase(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey).toString()))
                                                            msgType = 0;
                                                    }

                                                    // The sender from the payload, the timetoken, the
                                                    // message ID and the group key are stored, together
                                                    // with the same registration keys as outgoing
                                                    // inserts.
                                                    long rowId = pbnbSh.insert_message(db, msgStr, sender, String.valueOf(timeToken), msgType, 1, eveKey, msgID, groupKey, your_key, eve_reg_key);
                                                    Log.d("recored inserted ... ", rowId + "");
                                                }
                                            }
                                            DatabaseManager.getInstance().closeDatabase();
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // The UI step runs even when nothing was inserted; the size comparison below
                // decides whether anything changes on screen.
                try {

                    // Refresh only when this call concerned the user's own channel or the group
                    // that is open; other groups' history stays in the database.
                    if (result != null && (channelHistory.equalsIgnoreCase(writeRegistrationData.getEventRegistrationKey(getActivity(), eKey)) || (isGroup && (GroupKey.equalsIgnoreCase(channelHistory))))) {

                        // A new list is built off the UI thread and swapped in on it, so the
                        // adapter never sees a half-built list.
                        final ArrayList<Object> rebuilt = new ArrayList<Object>();
                        try {
                            MeetingCaddiesSQLiteQueries pbnbSh = new MeetingCaddiesSQLiteQueries();
                            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

                            // msgList and msgIDlist are replaced from the database, which also
                            // resets de-duplication to the stored IDs.
                            msgIDlist = new ArrayList<String>();

                            if (isGroup) {
                                msgList = pbnbSh.getAllMessageOfGroup(db, GroupKey, EventKey);
                                msgIDlist = pbnbSh.getAllMessageIDsOfGroup(db, GroupKey, EventKey);
                            } else {
                                msgList = pbnbSh.getAllMessageOfAttendee(db, key, GroupKey, EventKey, writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey));
                                msgIDlist = pbnbSh.getAllMsgIDsOfAttendee(db, key, GroupKey, EventKey, writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey));
                            }
                            DatabaseManager.getInstance().closeDatabase();

                            /**Code to sort msg data By send date**/
                            Collections.sort(msgList, new Comparator<OneComment>() {
                                public int compare(OneComment s1, OneComment s2) {
                                    return s1.getDateTime().compareTo(s2.getDateTime());
                                }
                            });


                            // The current size is taken before rebuilding, for the comparison
                            // below.
                            int msgListCount = Sortedlist.size();

                            for (OneComment msg : msgList) {

                                String date = convertMillisecondsToDateTime(Long.parseLong(msg.getDateTime()), "EEE, MMM dd");

                                // Same labeling rule as the initial build: a day label is added
                                // the first time it appears, followed by its messages.
                                if (!rebuilt.contains(date))
                                    rebuilt.add(date);

                                rebuilt.add(msg);
                            }


                            // refreshList is a field, so it keeps this value until the next
                            // history callback sets it.
                            refreshList = true;
                            // Only the size is compared: 7 shown entries against 9 rebuilt ones
                            // means a refresh, while equal sizes skip it.
                            if (msgListCount == rebuilt.size()) {
                                refreshList = false;
                            }
                        } catch (Exception e) {

                        }
                        /**Sorting code end**/

                        if (refreshList && getActivity() != null) {
                            // The swap and redraw run on the UI thread, and only while the
                            // fragment is attached.
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {

                                    // Because the adapter reads the Sortedlist field, assigning it
                                    // here is enough for notifyDataSetChanged to show the rebuilt
                                    // list.
                                    Sortedlist = rebuilt;
                                    try {
                                        imageSize = 60;
                                        imageSize = getSize(getActivity().getResources().getDisplayMetrics());
                                        // As in publish, the adapter and list view are recreated
                                        // if the adapter is missing.
                                        if (ChatOnlineFragment.this.disAdapter == null) {
                                            ChatOnlineFragment.this.disAdapter = new DiscussArrayAdapter(getActivity().getApplicationContext(),
                                                    R.layout.listitem_discuss, Sortedlist);
                                            lvMsgList = (ListView) demoActivityView.findViewById(R.id.lvMsgList);
                                            lvMsgList.setAdapter(ChatOnlineFragment.this.disAdapter);
                                        } else {
                                            ChatOnlineFragment.this.disAdapter.notifyDataSetChanged();
                                            lvMsgList.invalidateViews();
                                        }
                                        lvMsgList.setSelectionFromTop(Sortedlist.size(), 0);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Receives the result of UpdatePubnubStatusAsyncTask started from the opt-in dialog. Text
     * results become a toast. A status of 1 rebuilds PubNub, records the opt-in in the database
     * and sends the text left in the input. Every status restarts the service and refreshes the
     * header.
     */
    UpdatePubnubAsyncTaskResultHandler handler = new UpdatePubnubAsyncTaskResultHandler() {

        // A text result is shown as a long toast.
        @Override
        public void onResultHandler(String msg) {
            Toast toast = new Toast(getActivity());
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onResultHandler(int OptinStaus) {
            // Opt-in succeeded: the whole chat setup that onCreateView skipped runs now.
            if (OptinStaus == 1) {
                mainFragmentActivity.updateHeader();

                PNConfiguration pnConfig = new PNConfiguration();
                pnConfig.setPublishKey(writeRegistrationData.getPubnubPublishKey(getActivity(), EventKey));
                pnConfig.setSubscribeKey(writeRegistrationData.getPubnubSubscribeKey(getActivity(), EventKey));

                pnConfig.setHeartbeatNotificationOptions(PNHeartbeatNotificationOptions.NONE);
                // Any old client is released before the new one is built, so only one listener and
                // one subscription stay active.
                releasePubnub();
                pubnub = null;
                utils.PubnubOrigin.apply(pnConfig);
                pubnub = new PubNub(pnConfig);
                subscribe();
                EventsDataParser edp = new EventsDataParser(getActivity());
                // One database open covers the event opt-in flag and the message center status
                // row.
                SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

                // The event's opt-in status is stored as "1".
                edp.updateOptInStatusOfEvent(db, EventKey, "1");

                MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();

                // An existing status row is deleted and inserted again with 1; otherwise a new row
                // with 1 is inserted, leaving one row either way.
                if (msh.isRecordAvailableForEventAndUserAtMessageCenter(db, getActivity(),
                        EventKey, your_key)) {
                    msh.delete_message_center_status(db, getActivity(),
                            EventKey, your_key);
                    msh.insert_message_center_status(db, getActivity(),
                            1, EventKey, your_key);
                } else {
                    msh.insert_message_center_status(db, getActivity(),
                            1, EventKey, your_key);
                }

                DatabaseManager.getInstance().closeDatabase();


                // The service is restarted so it picks up the new opt-in state.
                Intent serviceIntent = new Intent(getActivity(), PubnubService.class);
                getActivity().stopService(serviceIntent);
                getActivity().startService(serviceIntent);

                // The text typed before opting in is sent now, escaped as in the send button.
                String escapedMsg = StringEscapeUtils.escapeJava(edtPostMsg.getText().toString().trim());

                String strMsg4AppleNoti = edtPostMsg.getText().toString().trim();

                lvMsgList.setVisibility(View.VISIBLE);

                // Empty text sends nothing; without a network the no-network message appears and
                // the text stays in the field.
                if (escapedMsg.length() > 0) {
                    if (NetworkCheck.checkNetworkConnection(getActivity())) {
                        publish(escapedMsg, channelPublish, getUUID(), strMsg4AppleNoti);
                        edtPostMsg.setText("");
                    } else {
                        showMessage(AppResource.getValue("APP.NoNetworkTitle", "Alert") + "\n"+AppResource.getValue("APP.NoNetworkMessage",
                                "No network avalible"));
                    }
                }
            }

            // This restart and the header update run for every status, including after the opt-in
            // branch above.
            Intent serviceIntent = new Intent(getActivity(), PubnubService.class);
            getActivity().stopService(serviceIntent);
            getActivity().startService(serviceIntent);

            // The header is refreshed at the end so it reflects the final status.
            mainFragmentActivity.updateHeader();


        }

    };
    /**
     * Set by each history callback to record whether the rebuilt list differs in size from the one
     * displayed.
     */
    boolean refreshList = true;

    /**
     * Renders Sortedlist. String entries become day separators; OneComment entries become incoming
     * rows (left avatar, sender name in groups) or outgoing rows (right avatar). A new row is
     * inflated for each call.
     */
    public class DiscussArrayAdapter extends BaseAdapter {

        /**
         * Last time labels bound, kept as fields; each getView call assigns them again.
         */
        private TextView txtTimeDateSender;
        private TextView txtTimeDateSenderReceive;

        /**
         * Only computes the avatar size from the context's display metrics; the resource id and
         * list argument are not stored.
         */
        public DiscussArrayAdapter(Context context, int textViewResourceId,
                                   ArrayList<Object> Sortedlist) {
            // getSize resets the field to 60 and returns the density-scaled size.
            imageSize = 60;
            imageSize = getSize(context.getResources().getDisplayMetrics());
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The count always reflects the fragment's current Sortedlist, including after a history
         * rebuild replaces it.
         */
        @Override
        public int getCount() {
            return Sortedlist.size();
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {

            // row starts as convertView, but every known item type replaces it with a newly
            // inflated view.
            View row = convertView;
            try {

                // The inflater comes from the activity, so binding assumes the fragment is
                // attached.
                LayoutInflater inflater = getActivity().getLayoutInflater();

                // Entry types decide the layout: a String is a day label, a OneComment is a
                // message.
                if (Sortedlist.get(pos) instanceof String) {
                    row = inflater.inflate(R.layout.msg_messagelist_date_separator, parent, false);

                    TextView txt_date = (TextView) row.findViewById(R.id.txt_date);

                    txt_date.setText(Sortedlist.get(pos).toString());

                } else if (Sortedlist.get(pos) instanceof OneComment) {

                    // The message's incoming flag picks the receive or send layout.
                    OneComment coment = (OneComment) Sortedlist.get(pos);

                    // Incoming rows use a white text color on the receive layout and are aligned
                    // left.
                    if (coment.incoming) {
                        row = inflater.inflate(R.layout.listitem_discuss, parent, false);

                        ImageView ivDemoReceive = (ImageView) row.findViewById(R.id.ivDemoReceive);
                        EmojiTextView newMsgReceive = (EmojiTextView) row.findViewById(R.id.newMsgReceive);
                        // Reverses the escapeJava applied before publishing, so escaped line
                        // breaks and emoji show as typed.
                        newMsgReceive.setText(StringEscapeUtils.unescapeJava(coment.comment));
                        newMsgReceive.setTextColor(Color.parseColor("#ffffff"));

                        TextView txtNameReceive = (TextView) row.findViewById(R.id.txtNameReceive);

                        // Sender names are shown only in group chats; one-to-one rows hide the
                        // label.
                        if (isGroup) {

                            String nameStr = "";

                            // If the attendee is unknown, the raw sender key is shown instead of a
                            // name.
                            try {
                                nameStr = object.getAttendeeModel(coment.getSender()).getERE_FirstName().trim() + " " + object.getAttendeeModel(coment.getSender()).getERE_LastName().trim();

                            } catch (Exception e) {
                                nameStr = coment.getSender();
                            }

                            txtNameReceive.setText(nameStr);
                            txtNameReceive.setVisibility(View.VISIBLE);

                        } else {
                            txtNameReceive.setVisibility(View.GONE);
                        }

                        // Row time is formatted "hh:mm a" from the message's timetoken.
                        txtTimeDateSenderReceive = (TextView) row.findViewById(R.id.txtTimeDateSenderReceive);
                        txtTimeDateSenderReceive.setText(convertMillisecondsToDateTime(Long.parseLong(coment.getDateTime()), "hh:mm a"));
                        try {

                            // A cached avatar for the sender is reused; otherwise it is loaded
                            // left-aligned and cached for later rows.
                            if (hashBitmap.containsKey(((OneComment) Sortedlist.get(pos)).getSender()))
                                ivDemoReceive.setImageBitmap(hashBitmap.get(((OneComment) Sortedlist.get(pos)).getSender()));
                            else
                                displayUserImagesAtChat(ivDemoReceive, ((OneComment) Sortedlist.get(pos)).getSender(), RelativeLayout.ALIGN_PARENT_LEFT, false);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {

                        // Outgoing rows use the sender layout with dark text and the owner avatar
                        // on the right.
                        row = inflater.inflate(R.layout.listitem_discuss_sender, parent, false);

                        ImageView ivDemo = (ImageView) row.findViewById(R.id.ivDemo);

                        EmojiTextView newMsg = (EmojiTextView) row.findViewById(R.id.newMsg);

                        // The same unescaping is applied as on incoming rows.
                        newMsg.setText(StringEscapeUtils.unescapeJava(coment.comment));
                        newMsg.setTextColor(Color.parseColor("#222222"));
                        txtTimeDateSender = (TextView) row.findViewById(R.id.txtTimeDateSender);
                        txtTimeDateSender.setText(convertMillisecondsToDateTime(Long.parseLong(coment.getDateTime()), "hh:mm a"));
                        try {

                            // Outgoing rows always show the user's own avatar from the cache under
                            // your_key, loading it right-aligned when it is not cached.
                            if (hashBitmap.containsKey(((OneComment) Sortedlist.get(pos)).getSender())) {
                                if (hashBitmap.get(your_key) != null) {
                                    ivDemo.setImageBitmap(hashBitmap.get(your_key));
                                } else {
                                    displayUserImagesAtChat(ivDemo, your_key, RelativeLayout.ALIGN_PARENT_RIGHT, true);
                                }
                            } else {
                                displayUserImagesAtChat(ivDemo, your_key, RelativeLayout.ALIGN_PARENT_RIGHT, true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            } catch (Exception e) {
            }
            // Exceptions during binding are swallowed, and whatever row was assigned by then is
            // returned.
            return row;
        }

    }
}
