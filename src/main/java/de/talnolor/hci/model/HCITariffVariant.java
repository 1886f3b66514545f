package de.talnolor.hci.model;

import app.talnolor.HciField;

/**
 * A variant of the tariff result (its caption and the tariff context that asks for it).
 */
public class HCITariffVariant {

    @HciField
    private String text;
    @HciField
    private String trfCtx;

    public String getText() {
        return text;
    }

    public String getTrfCtx() {
        return trfCtx;
    }
}
