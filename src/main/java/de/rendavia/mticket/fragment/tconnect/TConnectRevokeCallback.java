/*
 * Task for a revoke request. On success it shows the response message as a toast and re-renders
 * the fragment with the layout blocks that the response returns; in onTaskDone it clears the
 * fragment's stored revoke request.
 */
package de.rendavia.mticket.fragment.tconnect;

import android.widget.Toast;

import de.rendavia.mticket.model.tconnect.ErrorResponse;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpRequestTask;

class TConnectRevokeCallback extends HttpRequestTask<ErrorResponse> {
    public final TConnectFragment fragment;

    public TConnectRevokeCallback(TConnectFragment fragment, ErrorListener errorListener) {
        super(errorListener);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ErrorResponse response) {
        Toast.makeText(this.fragment.getContext(), response.getMessage(), Toast.LENGTH_LONG).show();
        TConnectFragment.showItems(this.fragment, response.getLayoutBlocks());
    }

    @Override
    public void onTaskDone() {
        TConnectFragment.clearRevokeRequest(this.fragment, null);
    }
}
