/*
 * Receives the product catalog for SeasonTicketManagementFragment. On success it stores the
 * catalog, which stops onStart from loading it again, appends its products to the list the adapter
 * shares, refreshes the list and enables the add action. On error it hides the progress bar, keeps
 * the action disabled and shows an error dialog.
 */
package de.rendavia.mticket.fragment.seasonticketmanagement;

import de.rendavia.mticket.ErrorDialogs;
import de.rendavia.mticket.peer.product.ResponseCallback;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.product.ProductCatalog;

class ProductListCallback implements ResponseCallback<ProductCatalog> {
    
    public final SeasonTicketManagementFragment fragment;

    public ProductListCallback(SeasonTicketManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ProductCatalog productCatalog) {
        SeasonTicketManagementFragment.setProductList(fragment, productCatalog);
        SeasonTicketManagementFragment.getProducts(fragment).addAll(productCatalog.getProducts());
        SeasonTicketManagementFragment.getAdapter(fragment).notifyDataSetChanged();
        fragment.updateProgressBar(false, "");
        fragment.getNavigationController().setActionEnabled(true);
    }

    @Override
    public void onError(HttpResponseStatus status) {
        fragment.updateProgressBar(false, "");
        // The add action opens the product list with the stored catalog, so it stays disabled
        // while there is no catalog.
        fragment.getNavigationController().setActionEnabled(false);
        ErrorDialogs.buildErrorDialog(fragment.getContext(), status).create().show();
    }
    
}
