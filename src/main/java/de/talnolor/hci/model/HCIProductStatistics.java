/*
 * A mutable holder of five boxed Integer @HciField values with plain getters and setters; every
 * field is null until its setter runs.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;

/**
 * Punctuality statistics of a product: journeys counted, on time and cancelled, and the icons that show them.
 */
public class HCIProductStatistics {

    @HciField
    private Integer cnt;
    /**
     * ont and cncl are stored apart from cnt, and no check keeps them at or below cnt; code
     * computing a share must guard against null and a zero cnt, and with Integer division ont 45
     * over cnt 50 gives 0, not 0.9.
     */
    @HciField
    private Integer ont;
    @HciField
    private Integer cncl;
    @HciField
    private Integer himIcoX;
    @HciField
    private Integer rtIcoX;

    public Integer getCnt() {
        return cnt;
    }

    public Integer getOnt() {
        return ont;
    }

    public Integer getCncl() {
        return cncl;
    }

    public Integer getHimIcoX() {
        return himIcoX;
    }

    public Integer getRtIcoX() {
        return rtIcoX;
    }

    public void setCnt(Integer cnt) {
        this.cnt = cnt;
    }

    public void setOnt(Integer ont) {
        this.ont = ont;
    }

    public void setCncl(Integer cncl) {
        this.cncl = cncl;
    }

    public void setHimIcoX(Integer himIcoX) {
        this.himIcoX = himIcoX;
    }

    public void setRtIcoX(Integer rtIcoX) {
        this.rtIcoX = rtIcoX;
    }
}
