/*
 * Process-wide singleton that keeps one CartContext and persists it as encrypted JSON under the
 * CART_CONTEXT preference key. The first getCartContext call loads the saved JSON. It falls back
 * to an empty context when nothing is stored, parsing fails or the result is null, and it drops a
 * saved payment that PaymentSelector reports as unusable. saveCartContext writes the current
 * in-memory context back. The instance registers as a login listener when it is created, and on
 * logout it clears both the in-memory data and the stored keys.
 */
package de.rendavia.mticket.fragment.context;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.TickeosLibraryLoginEventListener;
import de.rendavia.mticket.buyticket.payment.PaymentSelector;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.payment.PaymentMethod;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

import java.lang.ref.WeakReference;

public final class CartContextStorage implements CartContextSource, TickeosLibraryLoginEventListener {

    private static CartContextStorage instance;

    /**
     * Holds the application context rather than the caller's, so an activity passed to getInstance
     * is not kept by the singleton.
     */
    private final WeakReference<Context> contextRef;

    private CartContext cartContext;

    private CartContextStorage(Context context) {
        contextRef = new WeakReference<>(context.getApplicationContext());
        TickeosLibrary.addLoginEventListener(this);
    }

    /**
     * Only the first caller's context is used; later calls ignore their argument and return the
     * existing instance.
     */
    public static CartContextStorage getInstance(Context context) {
        if (instance == null) {
            instance = new CartContextStorage(context);
        }

        return instance;
    }

    public void saveCartContext() {
        Context context = getContext();
        // If getCartContext was never called, this is null and Gson writes the JSON literal null;
        // loading that later yields null, which the null check turns into an empty CartContext.
        CartContext cartContextToSave = cartContext;
        String json = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .create()
                .toJson(cartContextToSave);

        MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.CART_CONTEXT, json);
    }

    @Override
    public void onUserLoggedIn() {
        //No Action Required
    }

    @Override
    public void onUserLoggedOut() {
        clearStorage();
    }

    private Context getContext() {
        return contextRef.get();
    }

    @Override
    public CartContext getCartContext() {
        if (cartContext == null) {
            Context context = getContext();
            CartContext tempCartContext;

            if (MobileShopPrefs.hasValue(context, MobileShopPrefKey.CART_CONTEXT)) {
                String cartContextJsonString =
                        MobileShopPrefs.getDecryptedString(context, MobileShopPrefKey.CART_CONTEXT, null);
                try {
                    tempCartContext = GsonProvider.getGson().fromJson(cartContextJsonString, CartContext.class);
                    // Gson returns null for an empty or "null" document instead of throwing, so
                    // this guard is needed.
                    if (tempCartContext == null) {
                        tempCartContext = new CartContext();
                    }
                    PaymentMethod paymentMethod = tempCartContext.getPayment();
                    // A restored payment is kept only if PaymentSelector still accepts it on this
                    // device.
                    if (paymentMethod != null && !PaymentSelector.isPaymentUsable(context, paymentMethod)) {
                        tempCartContext.setPayment(null);
                    }
                } catch (JsonSyntaxException jsonSyntaxException) {
                    // On malformed JSON the stored value is left in place but ignored; the user
                    // starts with an empty cart context in memory.
                    LogCat.e("CartContextStorage", "loadCartContextFromSharedPrefs: read CartContext from Prefs failed after update. Exception: " + jsonSyntaxException);
                    tempCartContext = new CartContext();
                }
            } else {
                tempCartContext = new CartContext();
            }
            cartContext = tempCartContext;
        }
        return cartContext;
    }

    public void clearStorage() {
        // Clears the existing instance instead of replacing it, so code that already holds this
        // CartContext sees the empty state too.
        if (cartContext != null) {
            cartContext.clearData();
        }
        Context context = getContext();
        MobileShopPrefs.removeValue(context, MobileShopPrefKey.CART_CONTEXT);
        MobileShopPrefs.removeValue(context, MobileShopPrefKey.CART_LAST_CHANGE_DATE);
    }

    @Override
    public boolean isPersistent() {
        return true;
    }
}
