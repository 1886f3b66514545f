/*
 * Returns at once when the fragment has no context. Otherwise it resolves messageId to its string
 * and passes it, with true, to updateProgressBar. The recycler view and the swipe layout are each
 * changed only if the fragment currently has one.
 */
package de.rendavia.mticket.buyticket.productlist;

import android.content.Context;
import android.view.View;

/**
 * Shows the progress message, hides the list and starts the refresh indicator.
 */
class ProgressMessageRunnable implements Runnable {

	public final ProductListFragment fragment;
	/**
	 * A string resource id, resolved with getString only when the runnable runs.
	 */
	public final int                 messageId;

	public ProgressMessageRunnable(ProductListFragment fragment, int messageId) {
		this.fragment  = fragment;
		this.messageId = messageId;
	}

	@Override
	public void run() {

		final Context context = fragment.getContext();

		// Resolving the string needs an attached fragment, so the check comes first.
		if (null == context) {
			return;
		}

		fragment.updateProgressBar(true, fragment.getString(messageId));
		if (ProductListFragment.getRecyclerView(fragment) != null) {
			ProductListFragment.getRecyclerView(fragment).setVisibility(View.GONE);
		}

		if (ProductListFragment.getSwipeLayout(fragment) != null) {
			ProductListFragment.getSwipeLayout(fragment).setRefreshing(true);
		}
	}
}
