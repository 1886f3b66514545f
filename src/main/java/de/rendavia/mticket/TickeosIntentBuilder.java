/*
 * Builds the extras bundle and Intent that open TickeosActivity on a chosen screen. Each fluent
 * method writes its arguments into a lazily created Bundle under fixed keys, and most finish by
 * storing a LibraryAction under the action key. Keys from earlier calls stay in the bundle, and
 * only same-key writes replace them. create() puts the bundle into an Intent for TickeosActivity
 * under the data key, and startActivity launches it. createData() hands out the internal bundle
 * and marks it shared, and getData() then copies it before the next write, so a bundle already
 * handed out is not changed by later builder calls.
 */
package de.rendavia.mticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.rendavia.mticket.TickeosLibrary.LibraryAction;
import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.fragment.receipt.ReceiptFragment;
import de.rendavia.mticket.fragment.ticketlist.TicketListTabId;
import de.rendavia.mticket.model.product.ExternalProductIdentifier;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.product.category_tree.app_models.AppCategory;
import de.rendavia.mticket.model.ticket.action.TicketAction;

public class TickeosIntentBuilder {
    private static final String TAG = "TickeosIntentBuilder";
    /**
     * Null until the first write or until a non-null bundle is given to the constructor; while it
     * is null, createData returns null.
     */
    private Bundle mData;
    /**
     * True once createData has handed mData to a caller, which makes the next getData copy it
     * first.
     */
    private boolean mSharedData;

    public TickeosIntentBuilder() {
        this.mData = null;
        this.mSharedData = false;
    }

    /**
     * Keeps the given bundle itself rather than a copy, and the shared flag stays false, so later
     * calls write straight into the caller's bundle.
     */
    public TickeosIntentBuilder(Bundle bundle) {
        this.mData = null;
        this.mSharedData = false;
        if (bundle != null) {
            this.mData = bundle;
        }
    }

    /**
     * A null action removes the key, which is how justEnterTab clears an action set earlier.
     */
    public TickeosIntentBuilder action(LibraryAction libraryAction) {
        if (libraryAction != null) {
            getData().putSerializable("de.rendavia.mticket.TickeosLibrary.ACTION", libraryAction);
        } else {
            getData().remove("de.rendavia.mticket.TickeosLibrary.ACTION");
        }
        return this;
    }

    /**
     * Copy-on-write example: createData returns bundle B and sets the flag. A later showLogin
     * copies B into B2, clears the flag and writes only into B2, so B stays as it was returned.
     */
    private Bundle getData() {
        if (this.mData == null) {
            this.mData = new Bundle();
        } else if (this.mSharedData) {
            this.mData = new Bundle(this.mData);
            this.mSharedData = false;
        }
        return this.mData;
    }

    private TickeosIntentBuilder productCategory(AppCategory appCategory) {
        // The category is stored as its Gson JSON string rather than as a parcelable.
        getData().putString("de.rendavia.mticket.TickeosLibrary.PRODUCT_CATEGORY", GsonProvider.getGson().toJson(appCategory));
        return this;
    }

    private TickeosIntentBuilder ticketListTab(TicketListTabId ticketListTabId) {
        // Stored in the int form that toInt() gives for the tab id.
        getData().putInt("de.rendavia.mticket.TickeosLibrary.TICKETLIST_TAB", ticketListTabId.toInt());
        return this;
    }

    public Intent create(Context context) {
        Intent intent = new Intent(context, TickeosActivity.class);
        Bundle createData = createData();
        // No data extra is added when nothing was ever written.
        if (createData != null) {
            intent.putExtra("de.rendavia.mticket.TickeosLibrary.DATA", createData);
        }
        return intent;
    }

    public Bundle createData() {
        // create calls this as well, so building an Intent also marks the bundle shared.
        this.mSharedData = this.mData != null;
        return this.mData;
    }

    public TickeosIntentBuilder externalProductIdentifier(ExternalProductIdentifier externalProductIdentifier) {
        getData().putParcelable("de.rendavia.mticket.TickeosLibrary.RELATION_PRODUCT", externalProductIdentifier);
        return this;
    }

    public TickeosIntentBuilder justEnterTab() {
        return action(null);
    }

    /**
     * The identifier is stored as its describe() string. These values and the widget ones below
     * use short unprefixed keys, unlike the library-prefixed keys.
     */
    public TickeosIntentBuilder privShowProduct(ProductIdentifier productIdentifier, String cartProduct, String origin) {
        getData().putString("product_identifier", productIdentifier.describe());
        getData().putString(ProductFragment.CART_PRODUCT_KEY, cartProduct);
        getData().putString("origin", origin);
        return action(LibraryAction.SHOW_PRODUCT_SCREEN);
    }

    /**
     * The favorite and top seller variants share the widget data key, so calling both on one
     * builder keeps only the widget data from the later call.
     */
    public TickeosIntentBuilder privShowWidgetFavorite(long favoriteId, String widgetData) {
        getData().putLong(ProductFragment.FAVOURITE_ID_KEY, favoriteId);
        getData().putString(ProductFragment.ARG_WIDGET_DATA, widgetData);
        return action(LibraryAction.SHOW_PRODUCT_SCREEN);
    }

    public TickeosIntentBuilder privShowWidgetPersonalTopSeller(long topSellerId, String widgetData) {
        getData().putLong(ProductFragment.PERSONAL_TOPSELLER_ID_KEY, topSellerId);
        getData().putString(ProductFragment.ARG_WIDGET_DATA, widgetData);
        return action(LibraryAction.SHOW_PRODUCT_SCREEN);
    }

    public TickeosIntentBuilder product(TickeosLibraryProduct tickeosLibraryProduct) {
        getData().putParcelable("de.rendavia.mticket.TickeosLibrary.PRODUCT", tickeosLibraryProduct);
        return this;
    }

    public TickeosIntentBuilder requestReceipt(String purchaseId) {
        getData().putString(ReceiptFragment.PURCHASE_ID_ARG, purchaseId);
        return action(LibraryAction.SHOW_REQUEST_RECEIPT);
    }

    /**
     * Stored under a separate tab-enter key, so it sits alongside the action set by the show
     * methods; null removes it.
     */
    public TickeosIntentBuilder rootAction(LibraryAction libraryAction) {
        if (libraryAction != null) {
            getData().putSerializable("de.rendavia.mticket.TickeosLibrary.TAB_ENTER_ACTION", libraryAction);
        } else {
            getData().remove("de.rendavia.mticket.TickeosLibrary.TAB_ENTER_ACTION");
        }
        return this;
    }

    public TickeosIntentBuilder showChangeLoginCredentials() {
        return action(LibraryAction.SHOW_CHANGE_LOGIN_CREDENTIALS_SCREEN);
    }

    public TickeosIntentBuilder showDashboard() {
        return action(LibraryAction.SHOW_DASHBOARD);
    }

    public TickeosIntentBuilder showInfo() {
        return action(LibraryAction.SHOW_INFO_SCREEN);
    }

    public TickeosIntentBuilder showLogin() {
        return action(LibraryAction.SHOW_LOGIN_SCREEN);
    }

    public TickeosIntentBuilder showPersonalData() {
        return action(LibraryAction.SHOW_PERSONAL_DATA_SCREEN);
    }

    /**
     * All four showProduct forms and showProductWebView set origin to "timetable" before selecting
     * the product screen, while the priv variants take the origin from the caller.
     */
    public TickeosIntentBuilder showProduct(ExternalProductIdentifier externalProductIdentifier) {
        externalProductIdentifier(externalProductIdentifier);
        getData().putString("origin", "timetable");
        return action(LibraryAction.SHOW_PRODUCT_SCREEN);
    }

    /**
     * The category goes into the bundle before the product list action is selected, the same
     * action that showProductList stores without a category.
     */
    public TickeosIntentBuilder showProductCategory(AppCategory appCategory) {
        productCategory(appCategory);
        return action(LibraryAction.SHOW_PRODCUT_LIST_SCREEN);
    }

    public TickeosIntentBuilder showProductList() {
        return action(LibraryAction.SHOW_PRODCUT_LIST_SCREEN);
    }

    public TickeosIntentBuilder showProduct(TickeosLibraryProduct tickeosLibraryProduct) {
        product(tickeosLibraryProduct);
        getData().putString("origin", "timetable");
        return action(LibraryAction.SHOW_PRODUCT_SCREEN);
    }

    public TickeosIntentBuilder showProduct(TICKeosMobileShopProductData tICKeosMobileShopProductData) {
        // Wraps the interface data in a TickeosLibraryProduct and reuses that overload, so it gets
        // the same key, origin and action.
        return showProduct(new TickeosLibraryProduct(tICKeosMobileShopProductData));
    }

    public TickeosIntentBuilder showProduct(TickeosLibrarySimpleProduct tickeosLibrarySimpleProduct) {
        simpleProduct(tickeosLibrarySimpleProduct);
        getData().putString("origin", "timetable");
        return action(LibraryAction.SHOW_PRODUCT_SCREEN);
    }

    public TickeosIntentBuilder showProductWebView(TickeosLibraryProduct tickeosLibraryProduct) {
        // Makes the same writes as showProduct with a TickeosLibraryProduct.
        product(tickeosLibraryProduct);
        getData().putString("origin", "timetable");
        return action(LibraryAction.SHOW_PRODUCT_SCREEN);
    }

    public TickeosIntentBuilder showSeasonTicketManagementFragment() {
        return action(LibraryAction.SHOW_SEASON_TICKET_MANAGEMENT_SCREEN);
    }

    public TickeosIntentBuilder showTicketList() {
        return action(LibraryAction.SHOW_TICKET_LIST_SCREEN);
    }

    public TickeosIntentBuilder showTicketsTab(TicketListTabId ticketListTabId) {
        // Writes the tab before selecting the ticket list screen, which showTicketList selects
        // without a tab.
        ticketListTab(ticketListTabId);
        return action(LibraryAction.SHOW_TICKET_LIST_SCREEN);
    }

    public TickeosIntentBuilder showWebViewLogin() {
        return action(LibraryAction.SHOW_TCONNECTBROWSER_SCREEN);
    }

    public TickeosIntentBuilder simpleProduct(TickeosLibrarySimpleProduct tickeosLibrarySimpleProduct) {
        getData().putParcelable("de.rendavia.mticket.TickeosLibrary.SIMPLE_PRODUCT", tickeosLibrarySimpleProduct);
        return this;
    }

    public void startActivity(Context context) {
        context.startActivity(create(context));
    }

    /**
     * Shares the origin key with the other product variants, so whichever of them runs last
     * decides the stored origin.
     */
    public TickeosIntentBuilder privShowProduct(TicketAction ticketAction, String origin) {
        getData().putParcelable(ProductFragment.TICKET_ACTION_KEY, ticketAction);
        getData().putString("origin", origin);
        return action(LibraryAction.SHOW_PRODUCT_SCREEN);
    }
}
