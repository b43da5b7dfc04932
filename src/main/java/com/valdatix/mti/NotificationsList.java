/*
 * Carries one notification's display data: title, description, dates and their headings, alert
 * date, priority, event update key, read flag and deep-link target. It is a plain holder whose
 * accessors store and return values unchanged.
 */
package com.valdatix.mti;

public class NotificationsList {
	
	/**
	 * Fields are package-private, so classes in this package can read or write them directly
	 * without the accessors; the strings start null.
	 */
	String NotificationTitle = null;
	String NotificationDesc = null;
	String NotificationDate = null;
	String NotificationDescHeading = null;
	String NotificationDateHeading = null;
	/**
	 * Priority starts at 0 and has no accessor here, so only same-package code can set or read it.
	 */
	int NotificationPriority = 0;
	String NotificationAlertDate = null;
	/**
	 * Both flags start false, so a new item counts as unread and as not a deep link until it is
	 * set.
	 */
	boolean isRead = false;
	String EUP_EventUpdateKEY = null;
	String deepLinkValue = null;
	String DeepLinkProfileName = null;
	boolean isDeepLink = false;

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

	public void setEUP_EventUpdateKEY(String eUP_EventUpdateKEY) {
		EUP_EventUpdateKEY = eUP_EventUpdateKEY;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public void setNotificationAlertDate(String date) {
		NotificationAlertDate = date;
	}

	public String getNotificationAlertDate() {
		return NotificationAlertDate;
	}

	public void setNotificationTitle(String title) {
		NotificationTitle = title;
	}

	public String getNotificationTitle() {
		return NotificationTitle;
	}

	public void setNotificationDesc(String desc) {
		NotificationDesc = desc;
	}

	public String getNotificationDesc() {
		return NotificationDesc;
	}

	public void setNotificationDate(String date) {
		NotificationDate = date;
	}

	public String getNotificationDate() {
		return NotificationDate;
	}

	public void setNotificationDescHeading(String deschead) {
		NotificationDescHeading = deschead;
	}

	public String getNotificationDescHeading() {
		return NotificationDescHeading;
	}

	public void setNotificationDateHeading(String dateHeading) {
		NotificationDateHeading = dateHeading;
	}

	public String getNotificationDateHeading() {
		return NotificationDateHeading;
	}

}
