/*
 * Plain stand-in for PayPal's risk component (Magnes) com.paypal.android.lib.riskcomponent.RiskComponent (the
 * SDK is not served to this build). It keeps the pairing id it was given and sends nothing anywhere.
 */
package com.paypal.android.lib.riskcomponent;

import android.content.Context;

import java.util.HashMap;

public final class RiskComponent {

    private static final RiskComponent INSTANCE = new RiskComponent();

    private String pairingId;

    private RiskComponent() {
    }

    public static RiskComponent getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, SourceApp sourceApp, String appVersion, HashMap<String, Object> otherInfo) {
        Object id = otherInfo == null ? null : otherInfo.get("RISK_MANAGER_PAIRING_ID");
        pairingId = id == null ? null : id.toString();
    }

    /** Sends nothing: there is no risk service here. */
    public void sendRiskPayload() {
    }

    public synchronized String getPairingID() {
        return pairingId;
    }
}
