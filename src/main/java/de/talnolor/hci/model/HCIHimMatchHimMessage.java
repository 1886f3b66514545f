/*
 * Data holder with two service-day objects and two strings, all marked @HciField and null until
 * set.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

public class HCIHimMatchHimMessage {
    @HciField
    private HCIServiceDays cDays;
    @HciField
    private String hid;
    @HciField
    private String msgSrc;
    @HciField
    private HCIServiceDays vDays;

    @Nullable
    public HCIServiceDays getCDays() {
        return this.cDays;
    }

    public String getHid() {
        return this.hid;
    }

    @Nullable
    public String getMsgSrc() {
        return this.msgSrc;
    }

    @Nullable
    public HCIServiceDays getVDays() {
        return this.vDays;
    }

    public void setCDays(HCIServiceDays cDays) {
        this.cDays = cDays;
    }

    public void setHid(@NonNull String hid) {
        this.hid = hid;
    }

    public void setMsgSrc(String msgSrc) {
        this.msgSrc = msgSrc;
    }

    public void setVDays(HCIServiceDays vDays) {
        this.vDays = vDays;
    }
}
