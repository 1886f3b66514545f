/*
 * Holds a notification search result as three lists (notifications, users and technical messages)
 * with no common part.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_NotificationSearch extends HCIServiceResult {

	/**
	 * Each list starts empty and its getter hands back the live list, so adding to it changes this
	 * result in place.
	 */
	@HciField
	private List<HCINotification> notificationL = new ArrayList<HCINotification>();
	@HciField
	private List<String> techMsgL = new ArrayList<String>();
	@HciField
	private List<HCIUser> userL = new ArrayList<HCIUser>();

	public List<HCINotification> getNotificationL() {
		return notificationL;
	}

	public List<String> getTechMsgL() {
		return techMsgL;
	}

	public List<HCIUser> getUserL() {
		return userL;
	}

	public void setNotificationL(List<HCINotification> notificationL) {
		this.notificationL = notificationL;
	}

	public void setTechMsgL(List<String> techMsgL) {
		this.techMsgL = techMsgL;
	}

	public void setUserL(List<HCIUser> userL) {
		this.userL = userL;
	}
}
