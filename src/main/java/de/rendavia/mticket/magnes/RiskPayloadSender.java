package de.rendavia.mticket.magnes;

import android.content.Context;

import androidx.annotation.Nullable;

import com.paypal.android.lib.riskcomponent.RiskComponent;
import com.paypal.android.lib.riskcomponent.SourceApp;

import de.rendavia.mticket.helper.AppVersionHelper;

import java.util.HashMap;
import java.util.UUID;

/**
 * Helper class, to hide Paypal Magnes SDK internals
 */
public class RiskPayloadSender {
    /**
     * Send fraud analysis data to Paypal
     *
     * @param context context
     * @param appId pairing id; a random one is used if null
     */
    @SuppressWarnings("unused")
    public static void sendRiskPayload(final Context context, @Nullable String appId) {
        // Resolved before init so the SDK receives the app version together with the pairing id.
        final String appVersion = AppVersionHelper.getAppVersion(context);

        // A null id is replaced by a fresh random UUID, so each such call pairs under a new id.
        if (appId == null) {
            appId = UUID.randomUUID().toString();
        }
        final HashMap<String, Object> otherInfo = new HashMap<>(1);
        otherInfo.put("RISK_MANAGER_PAIRING_ID", appId);

        // init runs on every call before sending, so each payload carries this call's pairing id.
        RiskComponent.getInstance().init(context, SourceApp.UNKNOWN,
                appVersion, otherInfo);
        RiskComponent.getInstance().sendRiskPayload();
    }

}
