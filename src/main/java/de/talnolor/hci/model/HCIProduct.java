/*
 * A mutable holder of one product's data: ten @HciField fields, each read and written through a
 * plain getter and setter that store and return references as given, with no validation.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;
import java.util.ArrayList;
import java.util.List;

/**
 * A product (line) of the common data: names, number, class bits, operator and icon indices, context and statistics.
 */
public class HCIProduct {

    @HciField
    private String pid;
    @HciField
    private String name;
    @HciField
    private String nameS;
    @HciField
    private String number;
    /**
     * cls is a boxed Integer, so a missing class stays null; code that unboxes it, for a bit test
     * say, must check for null first.
     */
    @HciField
    private Integer cls;
    /**
     * icoX and oprX are boxed indexes that stay null until set, and nothing here checks that they
     * fall within any list.
     */
    @HciField
    private Integer icoX;
    @HciField
    private Integer oprX;
    /**
     * prodCtx and stat start null, so a chained call such as getProdCtx().getLine() needs a null
     * check first.
     */
    @HciField
    private HCIProductContext prodCtx;
    @HciField
    private HCIProductStatistics stat;
    /**
     * msgL is the only field with a default, an empty ArrayList, so getMsgL is non-null unless
     * setMsgL was given null.
     */
    @HciField
    private List<HCIMessage> msgL = new ArrayList<>();

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getNameS() {
        return nameS;
    }

    public String getNumber() {
        return number;
    }

    public Integer getCls() {
        return cls;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public Integer getOprX() {
        return oprX;
    }

    public HCIProductContext getProdCtx() {
        return prodCtx;
    }

    public HCIProductStatistics getStat() {
        return stat;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameS(String nameS) {
        this.nameS = nameS;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setCls(Integer cls) {
        this.cls = cls;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public void setOprX(Integer oprX) {
        this.oprX = oprX;
    }

    public void setProdCtx(HCIProductContext prodCtx) {
        this.prodCtx = prodCtx;
    }

    public void setStat(HCIProductStatistics stat) {
        this.stat = stat;
    }

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }
}
