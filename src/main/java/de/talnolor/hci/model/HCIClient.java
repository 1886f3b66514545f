/*
 * Carries client details as eleven serialized fields: version, language, id, name, OS, type, user
 * agent, user id, resolution, position and stats. Only v has a default, 0. The getters for v and
 * type are the only ones not marked Nullable, and setType is the only setter requiring non-null.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

public class HCIClient {

    /**
     * The field starts at 0, matching the alias, so getV returns 0 on an object built without
     * setV.
     */
    @FieldAlias("0")
    @HciField
    private Integer v = 0;

    @HciField
    private String l;

    @HciField
    private HCIClientId id;

    @HciField
    private String name;

    @HciField
    private String os;

    @HciField
    private HCIClientType type;

    @HciField
    private String ua;

    /**
     * userId is the only field here that also carries a ProfileFeature annotation, on top of
     * HciField.
     */
    @HciField
    @ProfileFeature("DYNAMO.1")
    private String userId;

    @HciField
    private String res;

    @HciField
    private HCICoord pos;

    @HciField
    private String stats;

    @Nullable
    public HCIClientId getId() {
        return id;
    }

    @Nullable
    public String getL() {
        return l;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getOs() {
        return os;
    }

    @Nullable
    public HCICoord getPos() {
        return pos;
    }

    @Nullable
    public String getRes() {
        return res;
    }

    @Nullable
    public String getStats() {
        return stats;
    }

    /**
     * Not marked Nullable, since setType demands a non-null HCIClientType; the field is still null
     * until that setter runs.
     */
    public HCIClientType getType() {
        return type;
    }

    @Nullable
    public String getUa() {
        return ua;
    }

    @Nullable
    public String getUserId() {
        return userId;
    }

    public Integer getV() {
        return v;
    }

    public void setId(HCIClientId id) {
        this.id = id;
    }

    public void setL(String l) {
        this.l = l;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setPos(HCICoord pos) {
        this.pos = pos;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public void setStats(String stats) {
        this.stats = stats;
    }

    public void setType(@NonNull HCIClientType type) {
        this.type = type;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    /**
     * userId has no null check, so it may be cleared by passing null.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setV(Integer v) {
        this.v = v;
    }

}
