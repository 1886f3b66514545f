/*
 * Holds four optional strings and an HCIAuthType. Every field starts null, and only setType
 * demands a non-null argument.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

public class HCIAuth {

    @HciField
    private String aid;

    @HciField
    private String hash;

    @HciField
    private String mac;

    @HciField
    private String mic;

    /**
     * getType, unlike the four string getters, is not marked Nullable. It still returns null on a
     * fresh object until setType is called.
     */
    @HciField
    private HCIAuthType type;

    @Nullable
    public String getAid() {
        return aid;
    }

    @Nullable
    public String getHash() {
        return hash;
    }

    @Nullable
    public String getMac() {
        return mac;
    }

    @Nullable
    public String getMic() {
        return mic;
    }

    public HCIAuthType getType() {
        return type;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMic(String mic) {
        this.mic = mic;
    }

    public void setType(@NonNull HCIAuthType type) {
        this.type = type;
    }
}
