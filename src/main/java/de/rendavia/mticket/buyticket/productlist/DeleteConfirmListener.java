/*
 * Positive-button handler of the favorite delete dialog. It starts the database delete, removes
 * the favorite from the in-memory list and refreshes the adapter, then persists the order of the
 * remaining rows.
 */
package de.rendavia.mticket.buyticket.productlist;

import android.content.DialogInterface;

import de.rendavia.mticket.model.product.Favorite;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	public final FavoriteListFragment fragment;
	public final Favorite product;

	public DeleteConfirmListener(FavoriteListFragment fragment, Favorite product) {
		this.fragment = fragment;
		this.product  = product;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		FavoriteListFragment.deleteProduct(fragment, product);
		FavoriteListFragment.getProducts(fragment).remove(product);
		FavoriteListFragment.getProductAdapter(fragment).reset();
		FavoriteListFragment.getProductAdapter(fragment).notifyDataSetChanged();
		// Runs after the removal, because persistProductOrder reads the adapter's rows, so the
		// stored order no longer contains the deleted favorite.
		FavoriteListFragment.saveProductOrder(fragment);
	}
}
