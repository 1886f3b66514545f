/*
 * Positive-button handler of the rename dialog. It writes the entered text into the favorite as
 * typed, including empty text, and persists it in the background. It then puts the favorite back
 * at its original position in the in-memory list and refreshes the adapter.
 */
package de.rendavia.mticket.buyticket.productlist;

import android.content.DialogInterface;
import android.widget.EditText;

import de.rendavia.mticket.model.product.Favorite;

class RenameConfirmListener implements DialogInterface.OnClickListener{
	public final FavoriteListFragment fragment;
	public final Favorite product;
	public final EditText input;
	public final int position;

	public RenameConfirmListener(FavoriteListFragment fragment, Favorite product, EditText input, int position) {
		this.fragment = fragment;
		this.product  = product;
		this.input    = input;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		product.setFavoriteName(input.getText().toString());
		FavoriteListFragment.updateProduct(fragment, product);
		// The position was captured when the dialog opened and indexes the fragment's list.
		FavoriteListFragment.getProducts(fragment).set(position, product);
		FavoriteListFragment.getProductAdapter(fragment).notifyDataSetChanged();
	}
}
