/*
 * Carries one notification for display: title, description, dates and their headings, an alert
 * date, a read flag, an update key and deep-link details. Strings default to null, the two flags
 * to false and the priority to zero. The fields have package access, so code in the same package
 * can read or write them directly, bypassing the accessors.
 */
package com.valdatix.gccaevents;

public class NotificationsList {
    String NotificationTitle = null;
    String NotificationDesc = null;
    String NotificationDate = null;
    String NotificationDescHeading = null;
    String NotificationDateHeading = null;
    /**
     * No getter or setter for the priority appears in this class, so it can be reached only by
     * direct field access from within the package, and it stays zero otherwise.
     */
    int NotificationPriority=0;
    String NotificationAlertDate = null;
    /**
     * A new notification starts as unread. Only setRead changes this flag, and it is not tied to
     * any of the date fields.
     */
    boolean isRead = false;
    String EUP_EventUpdateKEY=null;
    String deepLinkValue=null;
    String DeepLinkProfileName=null;
    /**
     * The flag starts false and is stored apart from deepLinkValue and DeepLinkProfileName.
     * Nothing here sets it when those strings are filled in, or clears them when it is false.
     */
    boolean isDeepLink=false;

    public String getDeepLinkValue() {
        return deepLinkValue;
    }

    public void setDeepLinkValue(String deepLinkValue) {
        this.deepLinkValue = deepLinkValue;
    }

    public String getDeepLinkProfileName() {
        return DeepLinkProfileName;
    }

    public void setDeepLinkProfileName(String deepLinkProfileName) {
        DeepLinkProfileName = deepLinkProfileName;
    }

    public boolean isDeepLink() {
        return isDeepLink;
    }

    public void setDeepLink(boolean deepLink) {
        isDeepLink = deepLink;
    }

    public String getEUP_EventUpdateKEY() {
        return EUP_EventUpdateKEY;
    }

    public void setEUP_EventUpdateKEY(String EUP_EventUpdateKEY) {
        this.EUP_EventUpdateKEY = EUP_EventUpdateKEY;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    /**
     * The alert date is a separate field from NotificationDate, and each setter writes only its
     * own field. Both hold strings with no parsing.
     */
    public void setNotificationAlertDate(String date) {
        this.NotificationAlertDate = date;
    }

    public String getNotificationAlertDate() {
        return this.NotificationAlertDate;
    }

    public void setNotificationTitle(String title) {
        this.NotificationTitle = title;
    }

    public String getNotificationTitle() {
        return this.NotificationTitle;
    }

    public void setNotificationDesc(String desc) {
        this.NotificationDesc = desc;
    }

    public String getNotificationDesc() {
        return this.NotificationDesc;
    }

    public void setNotificationDate(String date) {
        this.NotificationDate = date;
    }

    public String getNotificationDate() {
        return this.NotificationDate;
    }


    public void setNotificationDescHeading(String deschead) {
        this.NotificationDescHeading = deschead;
    }

    public String getNotificationDescHeading() {
        return this.NotificationDescHeading;
    }


    public void setNotificationDateHeading(String dateHeading) {
        this.NotificationDateHeading = dateHeading;
    }

    public String getNotificationDateHeading() {
        return this.NotificationDateHeading;
    }



}
