/*
 * Holds one ticket action for an external product: an action key, the cart product sent as
 * request_blocks, the identifier params, the form layout blocks and a top-seller hash. Instances
 * come from create(), from JSON through the Gson keys below, or from a Parcel via CREATOR. The
 * action key alone decides the lock, activation and cancel flags by exact string match, while
 * isReturnTrip is true for every instance. The parcel carries action, cartProduct, params and
 * layoutBlocks in that order, and equals and hashCode use those same four fields.
 */
package de.rendavia.mticket.model.ticket.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import de.rendavia.mticket.common.ParcelUtils;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.product.ExternalProductIdentifier;
import de.rendavia.mticket.model.product.ProductForm;
import de.rendavia.mticket.model.product.ProductIdentifier;

import java.util.ArrayList;
import java.util.List;

public class ExternalProductAction extends TicketAction {
    /**
     * Compared by exact, case-sensitive equals against the fixed PRODUCT_EXTERNAL_* keys, so a
     * lower-case "product_external_rebuy" makes every flag method return false.
     */
    private String action = "";

    @SerializedName("request_blocks")
    private CartProduct cartProduct = null;

    private ExternalProductIdentifier params = null;

    @SerializedName("layout_blocks")
    private List<ProductForm> layoutBlocks = new ArrayList<>();

    @SerializedName("personal_topseller_hash")
    private String topSellerHash = "";

    private ExternalProductAction(String action, CartProduct cartProduct, ExternalProductIdentifier params) {
        this.action = action;
        this.cartProduct = cartProduct;
        this.params = params;
    }

    /**
     * The only public way to build one in code; layoutBlocks and topSellerHash keep their field
     * initializer values.
     */
    public static ExternalProductAction create(String action, CartProduct cartProduct, ExternalProductIdentifier params) {
        return new ExternalProductAction(action, cartProduct, params);
    }

    @Override
    public String getTicketKey() {
        return action;
    }

    @Override
    public boolean isLocked() {
        // Each flag method tests a different key, so one action sets at most one of isLocked,
        // isActivated and isCancellable.
        return action.equals("PRODUCT_EXTERNAL_CREATE_FAVORITE");
    }

    @Override
    public boolean isActivated() {
        return action.equals("PRODUCT_EXTERNAL_REBUY");
    }

    @Override
    public boolean isCancellable() {
        return action.equals("PRODUCT_EXTERNAL_PERSONAL_TOPSELLER");
    }

    @Override
    public boolean isReturnTrip() {
        return true;
    }

    /**
     * The status name is the top-seller hash, which only the JSON key personal_topseller_hash
     * fills; create() leaves it at its initializer value.
     */
    @Override
    public String getStatusName() {
        return topSellerHash;
    }

    @Override
    public CartProduct getCartPrice() {
        return cartProduct;
    }

    /**
     * Delegates to the cart product, so it throws NullPointerException when cartProduct is null,
     * as after create(action, null, params).
     */
    public String getCartProductAction() {
        return cartProduct.getTicketMatchingName();
    }

    public ExternalProductIdentifier getParams() {
        return params;
    }

    public List<ProductForm> getLayoutBlocks() {
        return layoutBlocks;
    }

    public ProductIdentifier getProductIdentifier() {
        return cartProduct.getProductIdentifier();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ExternalProductAction)) return false;

        ExternalProductAction that = (ExternalProductAction) other;

        // Null-safe comparison of each field in turn; topSellerHash is left out, so two actions
        // differing only in it are equal.
        if (action != null ? !action.equals(that.action) : that.action != null) return false;
        if (cartProduct != null ? !cartProduct.equals(that.cartProduct) : that.cartProduct != null)
            return false;
        if (params != null ? !params.equals(that.params) : that.params != null) return false;
        return layoutBlocks != null ? layoutBlocks.equals(that.layoutBlocks) : that.layoutBlocks == null;

    }

    @Override
    public int hashCode() {
        // Folds the same four fields as equals with multiplier 31 and 0 for null; with all four
        // null the result is 0.
        int result = action != null ? action.hashCode() : 0;
        result = 31 * result + (cartProduct != null ? cartProduct.hashCode() : 0);
        result = 31 * result + (params != null ? params.hashCode() : 0);
        result = 31 * result + (layoutBlocks != null ? layoutBlocks.hashCode() : 0);
        return result;
    }

    /**
     * Must read in exactly the order writeToParcel writes; topSellerHash is not read, so the copy
     * keeps its initializer value.
     */
    private ExternalProductAction(Parcel in) {
        action = in.readString();
        cartProduct = in.readParcelable(CartProduct.class.getClassLoader());
        params = in.readParcelable(ExternalProductIdentifier.class.getClassLoader());
        layoutBlocks = ParcelUtils.readParcelableList(in, ProductForm.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeParcelable(cartProduct, flags);
        dest.writeParcelable(params, flags);
        ParcelUtils.writeParcelableList(dest, layoutBlocks, flags);
    }

    /**
     * Android requires this static field named CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ExternalProductAction> CREATOR = new Parcelable.Creator<ExternalProductAction>() {
        public ExternalProductAction createFromParcel(Parcel in) {
            return new ExternalProductAction(in);
        }

        public ExternalProductAction[] newArray(int size) {
            return new ExternalProductAction[size];
        }
    };
}
