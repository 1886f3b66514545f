/*
 * Lists T-Connect permissions as form blocks loaded from a status request and lets the user revoke
 * them through a field action. onResume starts the load only while no list has been built.
 * TConnectLoadCallback renders the blocks through showItems and hides the spinner, and
 * TConnectRevokeCallback renders the blocks returned after a revoke. Running tasks are kept in
 * fields, so a new request cancels the old one and onPause cancels both; the callbacks null these
 * fields through the static clear helpers.
 */
package de.rendavia.mticket.fragment.tconnect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.model.tconnect.ErrorResponse;
import de.rendavia.mticket.model.tconnect.LayoutResponse;
import de.rendavia.mticket.request.HttpRequestTask;
import de.rendavia.mticket.request.tconnect.TConnectJsonRequest;
import de.rendavia.mticket.request.tconnect.TConnectStatusRequest;
import de.rendavia.mticket.view.BlockListController;
import de.rendavia.mticket.view.FieldHandler;
import de.rendavia.mticket.view.FormView;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.tickeos.mobile.android.R;

import java.util.List;

public class TConnectFragment extends BaseFragment {
    /**
     * The running tasks, or null once their callback's onTaskDone has cleared them.
     */
    private HttpRequestTask<LayoutResponse> permissionsRequest;
    private HttpRequestTask<ErrorResponse> revokeRequest;
    /**
     * Form over the current blocks; it is null until the first load succeeds, and while it is null
     * onResume loads again.
     */
    private FieldHandler listView;
    private ViewGroup listContainer;
    private View emptyView;
    private View loadingSpinner;

    @Override
    public boolean isAuthenticationRequired() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tickeos_fragment_tconnectlist, container, false);
        listContainer = view.findViewById(R.id.blocks);
        emptyView = view.findViewById(R.id.empty);
        loadingSpinner = view.findViewById(R.id.spinner_loading);
        // The progress bar views go into fields inherited from BaseFragment.
        mProgressbarHorizontal = view.findViewById(R.id.progressbar_horizontal);
        mProgressbarText = view.findViewById(R.id.progressbar_text);
        return view;
    }

    @Override
    public void onPause() {
        if (this.permissionsRequest != null) {
            this.permissionsRequest.cancel();
        }
        if (this.revokeRequest != null) {
            this.revokeRequest.cancel();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listView == null) {
            TConnectStatusRequest statusRequest = new TConnectStatusRequest(getContext());
            if (this.permissionsRequest != null) {
                this.permissionsRequest.cancel();
            }
            // Shows progress with an empty text and the spinner; TConnectLoadCallback.onTaskDone
            // hides both again.
            updateProgressBar(true, "");
            loadingSpinner.setVisibility(View.VISIBLE);
            this.permissionsRequest = new TConnectLoadCallback(this, this)
                    .execute(statusRequest);
        }
    }

    /**
     * Shows the empty view for an empty list and the container otherwise, then drops the old rows
     * and builds a new form. listView is replaced each time, so a revoke reads the latest blocks.
     * The method is static so the package's callback classes can call it.
     */
    public static void showItems(TConnectFragment fragment, List items) {
        if (items.isEmpty()) {
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.listContainer.setVisibility(View.GONE);
        } else {
            fragment.emptyView.setVisibility(View.GONE);
            fragment.listContainer.setVisibility(View.VISIBLE);
        }
        fragment.listContainer.removeAllViews();

        BlockListController blockListController = new BlockListController(fragment, fragment.listContainer,
                false);
        blockListController.addBlocks(items);
        fragment.listView = new FormView(fragment.getContext(), blockListController.getBlocks(), null, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        getNavigationController().reset();
        getNavigationController().setTitle(R.string.tickeos_headline_tconnect_permissions);
    }

    @Override
    public void performFieldAction(String actionName, ViewType origin) {
        // Only "tconnect_revoke" is handled here, and the current form values become the request
        // body; other actions go to the base class. Nothing is sent while no list is shown.
        if ("tconnect_revoke".equals(actionName)) {
            if (this.listView != null) {
                JsonObject requestFields = new JsonObject();
                this.listView.applyJson(requestFields, false, false);
                if (this.revokeRequest != null) {
                    this.revokeRequest.cancel();
                }
                TConnectJsonRequest request = new TConnectJsonRequest(getContext(), requestFields);
                this.revokeRequest = new TConnectRevokeCallback(this, this).execute(request);
            }
        } else {
            super.performFieldAction(actionName, origin);
        }
    }

    public static View getLoadingSpinner(TConnectFragment fragment) {
        return fragment.loadingSpinner;
    }

    /**
     * Both clear helpers ignore the task argument and always return null; they only reset the
     * field.
     */
    public static HttpRequestTask clearPermissionsRequest(TConnectFragment fragment, HttpRequestTask task) {
        fragment.permissionsRequest = null;
        return null;
    }

    public static HttpRequestTask clearRevokeRequest(TConnectFragment fragment, HttpRequestTask task) {
        fragment.revokeRequest = null;
        return null;
    }
}
