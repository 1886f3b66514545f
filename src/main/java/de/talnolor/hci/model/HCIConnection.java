package de.talnolor.hci.model;

import app.talnolor.HciField;
import java.util.ArrayList;
import java.util.List;

/**
 * A connection of a trip search: its sections, date, id and the checksum that identifies it across pages.
 */
public class HCIConnection {

    @HciField
    private String id;
    @HciField
    private String checksum;
    @HciField
    private String date;
    @HciField
    private List<HCIConSection> secL = new ArrayList<>();
    @HciField
    private String ctxRecon;

    public String getId() {
        return id;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getDate() {
        return date;
    }

    public List<HCIConSection> getSecL() {
        return secL;
    }

    public String getCtxRecon() {
        return ctxRecon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSecL(List<HCIConSection> secL) {
        this.secL = secL;
    }

    public void setCtxRecon(String ctxRecon) {
        this.ctxRecon = ctxRecon;
    }
}
