/*
 * Mutable holder of three boxed Integer settings for when a connection subscription notifies, each
 * stored exactly as set. Because they are Integer rather than int, an unset value stays null, and
 * unboxing that getter result into an int throws NullPointerException. No range or sign checks are
 * made.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;

/**
 * When a connection subscription notifies: lead time, deviation interval and departures without real time (minutes).
 */
public class HCISubscrHysteresisCon {

    @HciField
    private Integer minDeviationInterval;
    @HciField
    private Integer notificationStart;
    @HciField
    private Integer notifyDepartureWithoutRT;

    public Integer getMinDeviationInterval() {
        return minDeviationInterval;
    }

    public Integer getNotificationStart() {
        return notificationStart;
    }

    public Integer getNotifyDepartureWithoutRT() {
        return notifyDepartureWithoutRT;
    }

    public void setMinDeviationInterval(Integer minDeviationInterval) {
        this.minDeviationInterval = minDeviationInterval;
    }

    public void setNotificationStart(Integer notificationStart) {
        this.notificationStart = notificationStart;
    }

    public void setNotifyDepartureWithoutRT(Integer notifyDepartureWithoutRT) {
        this.notifyDepartureWithoutRT = notifyDepartureWithoutRT;
    }
}
