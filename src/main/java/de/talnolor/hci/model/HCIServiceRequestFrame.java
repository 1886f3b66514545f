/*
 * Bundles one request with the method that names it, an id and a request config. The fields are
 * set independently, and nothing checks that the runtime subclass of req matches meth, so callers
 * must pair them themselves, for example an HCIServiceRequest_EventSearch with EVENT_SEARCH.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;

/**
 * One service request of an {@link HCIRequest}: the method, its request and the request config.
 */
public class HCIServiceRequestFrame {

    @HciField
    private HCIRequestConfig cfg;
    @HciField
    private String id;
    @HciField
    private HCIServiceMethod meth;
    @HciField
    private HCIServiceRequest req;

    public HCIRequestConfig getCfg() {
        return cfg;
    }

    public String getId() {
        return id;
    }

    public HCIServiceMethod getMeth() {
        return meth;
    }

    public HCIServiceRequest getReq() {
        return req;
    }

    public void setCfg(HCIRequestConfig cfg) {
        this.cfg = cfg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMeth(HCIServiceMethod meth) {
        this.meth = meth;
    }

    public void setReq(HCIServiceRequest req) {
        this.req = req;
    }
}
