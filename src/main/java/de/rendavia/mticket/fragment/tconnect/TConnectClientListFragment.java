/*
 * Shows the signed-in user's list of connected clients and lets the user revoke them. When the
 * fragment resumes with no list built yet, it shows the spinner and progress bar and starts a
 * ClientListRequest. updateClientList then renders the result and sets fieldHandler. A
 * "tconnect_revoke" field action turns the current field values into JSON and sends a
 * TConnectRevokeRequest. Both requests are kept in fields so onPause can cancel them, and the
 * static helpers let the callbacks reach private state.
 */
package de.rendavia.mticket.fragment.tconnect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.fieldpackage.BlockBuilder;
import de.rendavia.mticket.fieldpackage.ClientListAdapter;
import de.rendavia.mticket.fieldpackage.FieldHandler;
import de.rendavia.mticket.fieldpackage.action.FieldAction;
import de.rendavia.mticket.model.tconnect.TConnectClientListResult;
import de.rendavia.mticket.model.tconnect.TConnectRevokeResult;
import de.rendavia.mticket.request.RequestCall;
import de.rendavia.mticket.request.tconnect.ClientListRequest;
import de.rendavia.mticket.request.tconnect.TConnectRevokeRequest;
import de.tickeos.mobile.android.R;

import java.util.List;

public class TConnectClientListFragment extends BaseFragment {

    private View emptyView;
    private ViewGroup blocksContainer;
    private View loadingSpinner;
    /**
     * Stays null until updateClientList runs, so onResume uses it as the signal that the list
     * still has to be loaded.
     */
    private FieldHandler fieldHandler;

    /**
     * Kept so onPause and a repeated start can cancel the pending call; set back to null through
     * clearClientListCall and clearRevokeCall.
     */
    private RequestCall<TConnectClientListResult> clientListCall;
    private RequestCall<TConnectRevokeResult> revokeCall;

    // Accessors used by the request callbacks of this fragment
    public static View getLoadingSpinner(TConnectClientListFragment fragment) {
        return fragment.loadingSpinner;
    }

    /**
     * Ignores the call argument and always returns null, whatever call is passed.
     */
    public static RequestCall clearRevokeCall(TConnectClientListFragment fragment, RequestCall call) {
        fragment.revokeCall = null;
        return null;
    }

    public static RequestCall clearClientListCall(TConnectClientListFragment fragment, RequestCall call) {
        fragment.clientListCall = null;
        return null;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tickeos_fragment_tconnectlist, container, false);

        blocksContainer = (ViewGroup) view.findViewById(R.id.blocks);
        emptyView = view.findViewById(R.id.empty);
        loadingSpinner = view.findViewById(R.id.spinner_loading);
        // These progress bar fields are not declared in this class; they are pointed at views of
        // this layout here.
        mProgressbarHorizontal = (RelativeLayout) view.findViewById(R.id.progressbar_horizontal);
        mProgressbarText = (TextView) view.findViewById(R.id.progressbar_text);

        return view;
    }

    @Override
    public void onPause() {
        // Cancels any pending calls but leaves the fields set; a later cancel from onResume or
        // performFieldAction hits the same call again.
        if (this.clientListCall != null) {
            this.clientListCall.cancel();
        }
        if (this.revokeCall != null) {
            this.revokeCall.cancel();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the fragment is paused before the list arrives, fieldHandler is still null, so the
        // next resume starts a fresh load.
        if (fieldHandler == null) {
            ClientListRequest clientListRequest = new ClientListRequest(getContext());
            if (this.clientListCall != null) {
                this.clientListCall.cancel();
            }

            // The progress bar is shown with empty text and the spinner becomes visible before the
            // request is sent.
            updateProgressBar(true, "");
            this.loadingSpinner.setVisibility(View.VISIBLE);
            this.clientListCall = new ClientListLoadCallback(this, this).execute(clientListRequest);
        }
    }

    @Override
    public boolean isAuthenticationRequired() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        getNavigationController().clear();
        getNavigationController().setTitle(R.string.tickeos_headline_tconnect_permissions);
    }

    @Override
    public void performFieldAction(String callback, FieldAction action) {
        if ("tconnect_revoke".equals(callback)) {
            // A revoke before the list has loaded does nothing, because there are no fields to
            // read parameters from.
            if (fieldHandler != null) {
                JsonObject basicRequestParameter = new JsonObject();
                fieldHandler.fillJson(basicRequestParameter, false, false);
                // Cancels any earlier revoke, so only the newest revoke request stays active.
                if (this.revokeCall != null) {
                    this.revokeCall.cancel();
                }
                TConnectRevokeRequest revokeRequest = new TConnectRevokeRequest(getContext(), basicRequestParameter);
                this.revokeCall = new RevokeCallback(this, this).execute(revokeRequest);
            }
        } else {
            super.performFieldAction(callback, action);
        }
    }

    /**
     * An empty list still builds an empty block set and sets fieldHandler, so the next resume does
     * not reload the list.
     */
    public static void updateClientList(TConnectClientListFragment fragment, List items) {
        if (items.isEmpty()) {
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.blocksContainer.setVisibility(View.GONE);
        } else {
            fragment.emptyView.setVisibility(View.GONE);
            fragment.blocksContainer.setVisibility(View.VISIBLE);
        }

        // Removes the old views first, so a second call replaces the blocks instead of adding to
        // them.
        fragment.blocksContainer.removeAllViews();
        BlockBuilder blockBuilder = new BlockBuilder(fragment, fragment.blocksContainer, false);
        blockBuilder.setItems(items);
        fragment.fieldHandler = new ClientListAdapter(fragment.getContext(),
                blockBuilder.build(), null, null);
    }


}
