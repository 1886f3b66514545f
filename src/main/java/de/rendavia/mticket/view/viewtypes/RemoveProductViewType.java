/*
 * Extends the product summary row for products already in a cart. Binding the view holder opens a
 * ProductFragment for the product's identifier and GUID, but only when the active backend allows
 * buying. A long press, when the cart is enabled and the field is locked, asks for confirmation.
 * On confirmation it removes the product with the same GUID from the cart price request body,
 * tracks the removal and notifies the field view's listeners.
 */
package de.rendavia.mticket.view.viewtypes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.google.gson.JsonElement;
import de.rendavia.mticket.BaseCartFragment;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.cartprice.Cart;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.cartprice.TransactionCart;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.rendavia.mticket.tracking.TrackingProduct;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewholder.FieldViewHolder;
import de.rendavia.mticket.view.viewholder.ViewHolder;
import de.tickeos.mobile.android.R;

import java.util.Iterator;

public class RemoveProductViewType extends ProductSummaryViewType {

    public RemoveProductViewType(FieldView fieldView) {
        super(fieldView);
    }

    @Override
    public void bindViewHolder(final ViewHolder viewHolder) {
        // The "identifier" element of the product content is turned into a ProductIdentifier with
        // the shared Gson instance.
        JsonElement productIdentifierJson = getProduct().getContent().get("identifier");
        ProductIdentifier productIdentifier = GsonProvider.getGson().fromJson(productIdentifierJson, ProductIdentifier.class);
        if (BackendRegistry.getActiveBackend().isProductBuyable()) {
            openFragment(new ProductFragment(productIdentifier, getProduct().getGuid()), "ProductFragment");
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // In any other state the method falls through and returns false, leaving the long press
        // unconsumed.
        if (BackendRegistry.getActiveBackend().isCartEnabled() && isLocked()) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.dialog_cart_remove_product_title)
                    .setMessage(getContext().getString(R.string.dialog_cart_remove_product, getProduct().getLabel()))
                    .setPositiveButton(R.string.dialog_set, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The client of the field's block is cast to BaseCartFragment, and the
                            // cart inside its request body is changed in place.
                            TransactionCart transaction = ((BaseCartFragment) getFieldView().getBlock().getClient()).getCartContextProvider().getCartContext().getCartPriceRequestBody();
                            CartProduct cartProduct = transaction.getCart().getProductByGuid(getProduct().getGuid());
                            // Tracking happens only when the GUID is found in the cart; the
                            // removal loop runs either way.
                            if (cartProduct != null) {
                                TrackerRegistry.getTracker().trackCartEvent(getContext().getString(R.string.tickeos_tracking_remove_product_from_cart), TrackingProduct.getTrackingProduct(cartProduct, getContext()));
                            }
                            Cart cart = transaction.getCart();
                            String productGuid = getProduct().getGuid();
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException, and the break removes only the
                            // first product with a matching GUID.
                            for (Iterator<CartProduct> it = cart.getProducts().iterator(); it.hasNext(); ) {
                                CartProduct product = it.next();
                                if (product.getGuid().equals(productGuid)) {
                                    it.remove();
                                    break;
                                }
                            }
                            getFieldView().notifyListeners();
                        }
                    })
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .show();
            // The press is consumed as soon as the dialog is shown, whether or not the user
            // confirms.
            return true;
        }
        return false;
    }
}
