/*
 * Holds one chat message: date, time, text and sender id are required by their setters. Receiver
 * role and id, jid, lid and sender position are optional. rcvRole alone has a default value.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

public class HCIChatMessage {

    /**
     * date and time are kept as separate strings whose format is not checked here.
     */
    @HciField
    private String date;

    @HciField
    private String jid;

    @HciField
    private String lid;

    /**
     * The field starts as HCIUserRole.U, matching the alias, so getRcvRole is non-null unless
     * setRcvRole(null) is called.
     */
    @FieldAlias("U")
    @HciField
    private HCIUserRole rcvRole = HCIUserRole.U;

    @HciField
    private String rcvUId;

    @HciField
    private String text;

    @HciField
    private String time;

    @HciField
    private String uId;

    @HciField
    private HCICoord uPos;

    public String getDate() {
        return date;
    }

    @Nullable
    public String getJid() {
        return jid;
    }

    @Nullable
    public String getLid() {
        return lid;
    }

    public HCIUserRole getRcvRole() {
        return rcvRole;
    }

    @Nullable
    public String getRcvUId() {
        return rcvUId;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }

    /**
     * uId and rcvUId are separate fields: the sender's id and the receiver's id respectively.
     */
    public String getUId() {
        return uId;
    }

    @Nullable
    public HCICoord getUPos() {
        return uPos;
    }

    public void setDate(@NonNull String date) {
        this.date = date;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setRcvRole(HCIUserRole rcvRole) {
        this.rcvRole = rcvRole;
    }

    public void setRcvUId(String rcvUId) {
        this.rcvUId = rcvUId;
    }

    public void setText(@NonNull String text) {
        this.text = text;
    }

    public void setTime(@NonNull String time) {
        this.time = time;
    }

    public void setUId(@NonNull String uId) {
        this.uId = uId;
    }

    public void setUPos(HCICoord uPos) {
        this.uPos = uPos;
    }

}
