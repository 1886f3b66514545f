/*
 * Task for the permission load. On success it renders the response's layout blocks in the
 * fragment; in onTaskDone it hides the progress bar and the spinner and clears the fragment's
 * stored request.
 */
package de.rendavia.mticket.fragment.tconnect;

import android.view.View;

import de.rendavia.mticket.model.tconnect.LayoutResponse;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpRequestTask;

class TConnectLoadCallback extends HttpRequestTask<LayoutResponse> {
    public final TConnectFragment fragment;

    public TConnectLoadCallback(TConnectFragment fragment, ErrorListener errorListener) {
        super(errorListener);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(LayoutResponse response) {
        TConnectFragment.showItems(this.fragment, response.getLayoutBlocks());
    }

    @Override
    public void onTaskDone() {
        this.fragment.updateProgressBar(false, "");
        TConnectFragment.getLoadingSpinner(this.fragment).setVisibility(View.GONE);
        TConnectFragment.clearPermissionsRequest(this.fragment, null);
    }
}
