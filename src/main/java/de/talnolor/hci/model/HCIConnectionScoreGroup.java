/*
 * Describes a group of connection scorings that can nest subgroups of its own type and carries
 * messages, requests, a name, an icon index and a bitmask. The class only stores and returns
 * values, and any meaning of the fields is applied by whatever code reads them. Its list fields
 * start empty, and the getters return the stored list object itself, so a caller that adds to a
 * returned list changes this group.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIConnectionScoreGroup {
    @HciField
    private Integer bitmask;

    @HciField
    private List<HCIConnectionScoring> conScoringL = new ArrayList<>();

    @HciField
    private String grpid;

    @HciField
    private Integer icoX;

    @HciField
    private HCIConnectionScoringType initScoringType;

    @HciField
    private String name;


    @HciField
    private List<HCIMessage> msgL = new ArrayList<>();

    @HciField
    private List<HCIConnectionGroupRequest> requests = new ArrayList<>();

    /**
     * Holds child groups of the same type, so groups form a tree of any depth, and code that walks
     * it has to recurse through getSubL.
     */
    @HciField
    private List<HCIConnectionScoreGroup> subL = new ArrayList<>();


    /**
     * Starts as Boolean.FALSE, which matches the "false" alias string; setScrollable accepts null,
     * after which getScrollable returns null.
     */
    @FieldAlias("false")
    @HciField
    private Boolean scrollable = Boolean.FALSE;


    @Nullable
    public Integer getBitmask() {
        return bitmask;
    }

    public List<HCIConnectionScoring> getConScoringL() {
        return conScoringL;
    }

    public String getGrpid() {
        return grpid;
    }

    @Nullable
    public Integer getIcoX() {
        return icoX;
    }

    public HCIConnectionScoringType getInitScoringType() {
        return initScoringType;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public List<HCIConnectionGroupRequest> getRequests() {
        return requests;
    }

    public Boolean getScrollable() {
        return scrollable;
    }

    public List<HCIConnectionScoreGroup> getSubL() {
        return subL;
    }

    public void setBitmask(Integer bitmask) {
        this.bitmask = bitmask;
    }

    public void setConScoringL(@NonNull List<HCIConnectionScoring> conScoringL) {
        this.conScoringL = conScoringL;
    }

    public void setGrpid(@NonNull String grpid) {
        this.grpid = grpid;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public void setInitScoringType(@NonNull HCIConnectionScoringType initScoringType) {
        this.initScoringType = initScoringType;
    }

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRequests(List<HCIConnectionGroupRequest> requests) {
        this.requests = requests;
    }

    public void setScrollable(Boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setSubL(List<HCIConnectionScoreGroup> subL) {
        this.subL = subL;
    }

}
