package de.rendavia.mticket.options;

import android.content.Context;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import de.rendavia.mticket.options.items.BackendOptionItem;
import de.rendavia.mticket.options.items.BaseOptionItem;
import de.rendavia.mticket.options.items.BrowserOptionItem;
import de.rendavia.mticket.options.items.CredentialsChangeOptionItem;
import de.rendavia.mticket.options.items.CustomerCreditOptionItem;
import de.rendavia.mticket.options.items.CustomerDataOptionItem;
import de.rendavia.mticket.options.items.EmailOptionItem;
import de.rendavia.mticket.options.items.FingerprintOptionItem;
import de.rendavia.mticket.options.items.GeolocationOptionItem;
import de.rendavia.mticket.options.items.LinkExternalEntitlementOptionItem;
import de.rendavia.mticket.options.items.LoginOptionItem;
import de.rendavia.mticket.options.items.PaymentOptionItem;
import de.rendavia.mticket.options.items.PlayStoreOptionItem;
import de.rendavia.mticket.options.items.PrefillCustomerDataAtUnregisteredPurchaseOptionItem;
import de.rendavia.mticket.options.items.SeasonTicketManagementOptionItem;
import de.rendavia.mticket.options.items.TConnectOptionItem;
import de.rendavia.mticket.options.items.WebViewOptionItem;

import java.lang.reflect.Type;

/**
 * Gson deserializer that chooses the concrete BaseOptionItem class from the item's "type" string.
 */
public class BaseOptionItemDeserializer implements JsonDeserializer<BaseOptionItem> {

    private static final String TAG = "BaseOptionItemDeserializer";

    private Context mContext;

    private BaseOptionFragment mFragment;

    /**
     * Defines the json key name holding the type of an option item.
     */
    private static final String KEY_TYPE = "type";

    /**
     * An option item that can be used to display a dynamic list of available backend servers.
     */
    private static final String KEY_TYPE_BACKEND = "backend";

    private static final String KEY_TYPE_PLAYSTORE = "playstore";

    private static final String KEY_TYPE_BROWSER = "browser";

    private static final String KEY_TYPE_WEBVIEW = "webview";


    /**
     * An option item that can be used to display customer data.
     */
    private static final String KEY_TYPE_CUSTOMER_DATA = "customer_data";

    /**
     * An option item that can be used to display customer credit balance.
     */
    private static final String KEY_TYPE_CUSTOMER_CREDIT = "customer_credit";

    /**
     * An option item that can be used to display a button, by pressing it opens the email application on phone with
     * a predefined body
     */
    private static final String KEY_TYPE_EMAIL = "email";

    /**
     * An option item that can be used to display login screen.
     */
    private static final String KEY_TYPE_LOGIN = "login";


    /**
     * An option item that can be used to enable biometric token.
     */
    private static final String KEY_TYPE_BIOMETRIC = "biometric";

    /**
     * An option item that can be used to activate geolocation.
     */
    private static final String KEY_TYPE_GEOLOCATION = "location";


    /**
     * An option item that can be used to open change password activity
     */
    private static final String KEY_TYPE_PASSWORD_CHANGE = "change_credentials";

    private static final String KEY_TYPE_PAYMENT = "payment";

    private static final String KEY_TYPE_PREFILL_UNREGISTERED = "customer_data_prefill";

    private static final String KEY_TYPE_TCONNECT_PERMISSIONS = "tconnect_permissions";

    /**
     * Unlike the other type keys, this one is camelCase, and it must match the JSON exactly.
     */
    private static final String KEY_TYPE_EXTERNAL_ENTITLEMENT = "externalEntitlement";

    private static final String KEY_TYPE_SEASON_TICKET_MANAGEMENT = "season_ticket_management";

    public BaseOptionItemDeserializer(Context context, BaseOptionFragment fragment) {
        mContext = context;
        mFragment = fragment;
    }

    /**
     * Gives the item its fragment and context and resolves its text and info from resources. A
     * null item, meaning an unknown or invalid type, is skipped.
     */
    private <T extends BaseOptionItem> void resolveResourceStrings(final BaseOptionFragment optionFragment, final Context context, final T baseOptionItem) {
        if (baseOptionItem == null) {
            return;
        }
        baseOptionItem.setOptionFragment(optionFragment);
        baseOptionItem.setContext(context);
        baseOptionItem.resolveTextAndInfo(context.getResources());
    }

    @Override
    public BaseOptionItem deserialize(final JsonElement jsonElement, final Type typeOfT, final JsonDeserializationContext context) {
        BaseOptionItem result = null;
        // Only attempt to deserialise objects with the option item structure
        if (jsonElement.isJsonObject()) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();

            // The item type selects the option item class to deserialize into
            String itemType = null;
            // A missing, non-primitive or non-string type leaves itemType null, so none of the
            // branches below match.
            if (jsonObject.has(KEY_TYPE) && jsonObject.get(KEY_TYPE).isJsonPrimitive()) {
                final JsonPrimitive type = jsonObject.getAsJsonPrimitive(KEY_TYPE);
                if (type.isString()) {
                    itemType = type.getAsString();
                }
            }

            // Constant-first equals keeps a null itemType safe. Each new type key needs its own
            // branch here.
            if (KEY_TYPE_BACKEND.equals(itemType)) {
                result = context.deserialize(jsonElement, BackendOptionItem.class);
            } else if (KEY_TYPE_CUSTOMER_DATA.equals(itemType)) {
                result = context.deserialize(jsonElement, CustomerDataOptionItem.class);
            } else if (KEY_TYPE_CUSTOMER_CREDIT.equals(itemType)) {
                result = context.deserialize(jsonElement, CustomerCreditOptionItem.class);
            } else if (KEY_TYPE_EMAIL.equals(itemType)) {
                result = context.deserialize(jsonElement, EmailOptionItem.class);
            } else if (KEY_TYPE_LOGIN.equals(itemType)) {
                result = context.deserialize(jsonElement, LoginOptionItem.class);
            } else if(KEY_TYPE_BIOMETRIC.equals(itemType)){
                result = context.deserialize(jsonElement, FingerprintOptionItem.class);
            } else if(KEY_TYPE_GEOLOCATION.equals(itemType)){
                result = context.deserialize(jsonElement, GeolocationOptionItem.class);
            } else if (KEY_TYPE_PASSWORD_CHANGE.equals(itemType)){
                result = context.deserialize(jsonElement, CredentialsChangeOptionItem.class);
            } else if(KEY_TYPE_PAYMENT.equals(itemType)){
                result = context.deserialize(jsonElement, PaymentOptionItem.class);
            } else if(KEY_TYPE_PLAYSTORE.equals(itemType)) {
                result = context.deserialize(jsonElement, PlayStoreOptionItem.class);
            } else if(KEY_TYPE_WEBVIEW.equals(itemType)) {
                result = context.deserialize(jsonElement, WebViewOptionItem.class);
            } else if(KEY_TYPE_BROWSER.equals(itemType)) {
                result = context.deserialize(jsonElement, BrowserOptionItem.class);
            } else if (KEY_TYPE_PREFILL_UNREGISTERED.equals(itemType)) {
                result = context.deserialize(jsonElement, PrefillCustomerDataAtUnregisteredPurchaseOptionItem.class);
            } else if(KEY_TYPE_TCONNECT_PERMISSIONS.equals(itemType)) {
                result = context.deserialize(jsonElement, TConnectOptionItem.class);
            } else if(KEY_TYPE_EXTERNAL_ENTITLEMENT.equals(itemType)) {
                result = context.deserialize(jsonElement, LinkExternalEntitlementOptionItem.class);
            } else if(KEY_TYPE_SEASON_TICKET_MANAGEMENT.equals(itemType)) {
                result = context.deserialize(jsonElement, SeasonTicketManagementOptionItem.class);
            }
        }

        // Unknown types, and elements that aren't objects, return null; the caller must handle
        // that.
        resolveResourceStrings(mFragment, mContext, result);

        return result;
    }
}
