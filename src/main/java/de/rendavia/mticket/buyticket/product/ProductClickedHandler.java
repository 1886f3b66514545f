/*
 * Routes a tapped product to its next screen based on the action string of its next action. The
 * origin is put into a bundle shared by the cases that open a fragment: a ProductFragment for
 * native products, a SeasonTicketDetailFragment for stored products, and an
 * ExternalProductFragment for external ones. Filter string products go instead to the integrating
 * app's registered ExternalProductReceivers. An unknown action, a missing licence or a missing
 * filter string shows an error dialog.
 */
package de.rendavia.mticket.buyticket.product;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.rendavia.mticket.ErrorDialogs;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.fragment.seasonticketmanagement.SeasonTicketDetailFragment;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.ExternalProductIdentifier;
import de.rendavia.mticket.model.product.Favorite;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.product.category_tree.app_models.NextAction;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.tickeos.mobile.android.R;

import java.util.Iterator;

public class ProductClickedHandler {

    /**
     * Opens the screen that matches the product's next action. An unknown action shows an error
     * dialog. The TALNOLOR case can throw FilterStringException.
     */
    public static void handleProductClick(final BaseProduct selectedProduct,
                                          @Nullable final Favorite favoriteFilter, @Nullable final CartProduct personalTopSeller,
                                          @NonNull final TickeosActivity tickeosActivity, String ga_mo_productId) {

        // The product's next action and its action string must be non-null, because a switch on a
        // null string throws NullPointerException.
        NextAction nextAction = selectedProduct.getNextAction();
        Bundle bundle = new Bundle();

        String action = nextAction.getAction();
        ProductIdentifier productIdentifier = selectedProduct.getProductIdentifier();
        if (ga_mo_productId != null) {
            // Tracking happens only for an id with at least one visible character, so "" or "  "
            // is skipped.
            if (TextUtils.isGraphic(ga_mo_productId)) {
                TrackerRegistry.getTracker().trackListItemEvent(ga_mo_productId, null);
            }
        }

        // A favourite wins over a personal top seller; with both null the origin is direct.
        String origin = (favoriteFilter != null ? "favourite" : personalTopSeller != null ? "personal_topseller" : "direct");
        bundle.putString("origin", origin);

        switch (action) {
            case "PRODUCT_TICKEOS":
                Fragment tickeosProductFragment = null;
                // Only one key is set: a favorite is passed by its id alone; otherwise the
                // identifier string is passed.
                if (favoriteFilter != null) {
                    bundle.putLong(ProductFragment.FAVOURITE_ID_KEY, favoriteFilter.getFavoriteId());
                } else {
                    bundle.putString("product_identifier", productIdentifier.describe());
                }
                tickeosProductFragment = new ProductFragment();
                tickeosProductFragment.setArguments(bundle);
                tickeosActivity.getEosFragmentManager().commitFragment(tickeosProductFragment, null, 0, null, true, "ProductFragment", -1);

                break;
            case "PRODUCT_STORAGE":
                // The whole product is passed as a parcelable.
                bundle.putParcelable(SeasonTicketDetailFragment.ARG_PRODUCT, selectedProduct);
                final Fragment seasonTicketManagementDetailFragment = new SeasonTicketDetailFragment();
                seasonTicketManagementDetailFragment.setArguments(bundle);
                // Committed under the same tag as the native product screen.
                tickeosActivity.getEosFragmentManager().commitFragment(seasonTicketManagementDetailFragment, null, 0, null, true, "ProductFragment", -1);

                break;
            case "PRODUCT_EXTERNAL_TALNOLOR":
                // Ticket is an TALNOLOR ticket and needs an filter string
                if (BackendRegistry.getActiveBackend().hasFilterStringLicence()) {
                    // Check if there is a registered ExternalProductReceiver. This is mandatory if a config provides filter strings
                    if (TickeosLibraryInternal.getExternalProductReceivers().isEmpty()) {
                        // Thrown rather than shown, so this configuration problem reaches the
                        // caller as an exception.
                        throw new FilterStringException("Integrating app did not register ExternalProductReceiver. Use TickeosLibrary.addExternalProductReceiver(ExternalProductReceiver externalProductReceiver).");
                    }

                    // Nullcheck in case the configuration is wrong and there is no filter string in the parameter
                    if (nextAction.getParams() != null && nextAction.getParams().getFilterString() != null && !nextAction.getParams().getFilterString().isEmpty()) {
                        // Receivers are asked in the collection's iteration order, and the loop
                        // stops at the first that returns true. For example, with three receivers
                        // where the second returns true, the third is never called.
                        boolean productHandled = false;
                        Iterator<ExternalProductReceiver> it = TickeosLibraryInternal.getExternalProductReceivers().iterator();
                        while (it.hasNext() && !productHandled) {
                            ExternalProductReceiver receiver = it.next();

                            productHandled = receiver.onProductSelected(tickeosActivity, nextAction.getParams().getFilterString(), nextAction.getParams().getExtras());
                        }

                        // if nobody reacted, throw exception
                        if (!productHandled) {
                            throw new FilterStringException("Integrating app did not handle filter string as expected. OnProductSelected = true is expected.");
                        }
                    } else {
                        // A missing or empty filter string reuses the unknown action message and
                        // logs the reason instead of throwing.
                        final String message = tickeosActivity.getString(R.string.unkown_next_action);
                        ErrorDialogs.createBuilder(tickeosActivity).setMessage(message).show();
                        LogCat.e("ProductClickedHandler", "No filter string configured for this Product.");
                    }
                } else {
                    // Without the filter string licence no receiver is asked, and the same error
                    // dialog is shown.
                    final String message = tickeosActivity.getString(R.string.unkown_next_action);
                    ErrorDialogs.createBuilder(tickeosActivity).setMessage(message).show();
                    LogCat.e("ProductClickedHandler", "Licence for filter strings is missing.");
                }
                break;
            case "PRODUCT_EXTERNAL":
                final ExternalProductFragment externalProductFragment;
                // Unlike the TALNOLOR case, params are read without a null check here.
                ExternalProductIdentifier externalIdentifier = new ExternalProductIdentifier(nextAction.getParams().getIdentifier(),
                        nextAction.getParams().getFilterString(), nextAction.getParams().getExtras());
                // The external identifier is passed as JSON under EXTERNAL_IDENTIFIER_KEY, next to
                // the plain identifier string.
                bundle.putString("product_identifier", productIdentifier.describe());
                bundle.putString(ExternalProductFragment.EXTERNAL_IDENTIFIER_KEY, GsonProvider.getGson().toJson(externalIdentifier));
                // Unlike the native case, the favorite is passed whole and in addition to the
                // identifier.
                if (favoriteFilter != null) {
                    bundle.putParcelable(ExternalProductFragment.FAVORITE_KEY, favoriteFilter);
                }
                externalProductFragment = new ExternalProductFragment();
                externalProductFragment.setArguments(bundle);
                tickeosActivity.getEosFragmentManager().commitFragment(externalProductFragment, null, 0, null, true, "ExternalProductFragment", -1);
                break;
            default:
                // Any other action string ends here with an error dialog and no navigation.
                final int msgId = R.string.unkown_next_action;
                ErrorDialogs.createBuilder(tickeosActivity).setMessage(msgId).show();
                break;
        }
    }

}
