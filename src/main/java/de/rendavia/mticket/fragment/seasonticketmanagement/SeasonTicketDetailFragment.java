/*
 * Shows a season ticket form built from a product's layout blocks, prefills it from a stored
 * season ticket config, and saves or deletes the entry in customer storage under the
 * "season_ticket" category with a guid as key. onCreate reads the product, the optional config and
 * the guid from the arguments. onCreateView builds the field handler once, and onStart fills it
 * once. The navigation button saves the form as JSON, and the delete menu item is only offered
 * when a config was passed.
 */
package de.rendavia.mticket.fragment.seasonticketmanagement;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.ErrorDialogs;
import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.Product;
import de.rendavia.mticket.model.seasonticket.SeasonTicketConfig;
import de.rendavia.mticket.model.storage.StorageValidatorException;
import de.rendavia.mticket.peer.storage.DeleteStorageCallback;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.view.BlockListController;
import de.rendavia.mticket.view.ProductFieldHandler;
import de.tickeos.mobile.android.R;


import java.util.UUID;

public class SeasonTicketDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The argument keys are prefixed with the class name, so they don't clash with other keys in
     * the same bundle.
     */
    public static final String ARG_PRODUCT = SeasonTicketDetailFragment.class.getName() + ".ARG_PRODUCT";
    public static final String ARG_GUID = SeasonTicketDetailFragment.class.getName() + ".ARG_GUID";
    public static final String ARG_SEASON_TICKET_CONFIG = SeasonTicketDetailFragment.class.getName() + ".ARG_SEASON_TICKET_CONFIG";

    /**
     * The root view is kept across view recreation: onCreateView inflates and builds the form only
     * while this is null, so productView and the entered values survive returning to this
     * fragment.
     */
    private View rootView;
    /**
     * Stays null when no product argument was given, because it is only built from product in
     * onCreateView.
     */
    private ProductFieldHandler productView;

    /**
     * BaseProduct that should be displayed.
     */
    private BaseProduct product;

    /**
     * The config being edited, or null for a new entry; the delete action is hidden while it is
     * null.
     */
    private SeasonTicketConfig seasonTicket;
    /**
     * Set after the first prefill in onStart, so later starts don't overwrite the form.
     */
    private boolean configLoaded;

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    /**
     * Storage key of this entry, taken from ARG_GUID or created as a random UUID in onCreate.
     */
    private String guid;

    /**
     * Asks for confirmation with the ticket's name formatted into the message; only the delete
     * button leads to deleteSeasonTicket, while cancel just dismisses. It reads seasonTicket, and
     * the delete item that opens this dialog is only visible while seasonTicket is set.
     */
    private void showDeleteDialog(@NonNull Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(String.format(
                getString(R.string.tickeos_seasonticket_confirm_delete_message),
                seasonTicket.getSeasonTicketName()));
        builder.setPositiveButton(getString(R.string.dialog_delete),
                (dialog, which) -> deleteSeasonTicket(context, dialog, which));
        builder.setNegativeButton(getString(R.string.dialog_cancel), null);
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the field handler, when one exists, before the base class sees
        // them.
        if (productView != null) {
            productView.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Focus is cleared before the form is checked and read.
        if (getActivity() != null) {
            View focusedView = getActivity().getCurrentFocus();
            if (focusedView != null) {
                focusedView.clearFocus();
            }
        }

        if (v.getId() == R.id.tickeos_navigation_button) {
            if (getContext() == null) {
                return;
            }
            // A true result from validate ends the click without saving.
            if (productView.validate(true)) {
                return;
            }
            Context context = getContext();
            if (productView.validate(true)) {
                return;
            }
            // The form's values are collected into a JSON object, serialized with the shared Gson
            // and stored as one string under the guid; StorableProductSaveCallback receives this
            // fragment and the result of the save.
            JsonObject fields = new JsonObject();
            productView.applyJson(fields, false, false);
            try {
                TickeosLibrary.saveIntoCustomerStorage(context,
                        "season_ticket",
                        guid, GsonProvider.getGson().toJson(fields),
                        new StorableProductSaveCallback(this));
            } catch (StorageValidatorException e) {
                // A storage validation failure is logged and its message is shown to the user; the
                // screen stays open.
                LogCat.stackTrace("StorableProductFragment", e);
                Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu aren't called for this
        // fragment.
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_PRODUCT)) {
                this.product = getArguments().getParcelable(ARG_PRODUCT);
            }
            if (getArguments().containsKey(ARG_SEASON_TICKET_CONFIG)) {
                this.seasonTicket = getArguments().getParcelable(ARG_SEASON_TICKET_CONFIG);
            }
            // A missing guid yields a new random UUID, so the save then writes under a fresh key.
            if (getArguments().containsKey(ARG_GUID)) {
                guid = getArguments().getString(ARG_GUID);
            } else {
                guid = UUID.randomUUID().toString();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.storableproduct, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_storableproduct, container, false);
            ViewGroup parentView = rootView.findViewById(R.id.tickeos_product_inflation_area);
            // Without a product the empty layout is returned and productView stays null.
            if (product != null) {
                BlockListController blockListController = new BlockListController(
                        this, parentView, false);
                blockListController.addBlocks(product.getLayoutBlocks());

                // The cast requires every product passed in ARG_PRODUCT to be a Product,
                // otherwise this throws.
                productView = new ProductFieldHandler(getContext(),
                        blockListController.getBlocks(), (Product) product, null);
            }
        }
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false when the fragment has no context, leaving the item unhandled.
        if (item.getItemId() == R.id.action_delete) {
            if (getContext() == null) {
                return false;
            }
            showDeleteDialog(getContext());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_delete);
        if (item != null) {
            item.setVisible(this.seasonTicket != null);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The stored config is turned into a JSON tree to prefill the form on the first start
        // only, so values entered or picked since are kept; this assumes productView exists.
        if (this.seasonTicket != null && !configLoaded) {
            productView.fillFields((JsonObject) GsonProvider.getGson().toJsonTree(this.seasonTicket));
            configLoaded = true;
        }
    }

    @Override
    public void setupNavigation() {
        // Sets the title and makes the navigation button a save button, with the click handled by
        // onClick.
        this.getNavigationController().setTitle(R.string.headline_season_ticket_management);
        this.getNavigationController().setNavigationButton(getString(R.string.button_save), this);
        this.getNavigationController().showNavigation();
    }

    /**
     * Deletes the entry under guid from "season_ticket" storage. Only a count of exactly one shows
     * the success toast and pops back to the entry named SeasonTicketManagementFragment; a count
     * of 0 or 2 leaves the screen as it is. A failure opens an error dialog built from the
     * response status.
     */
    private void deleteSeasonTicket(Context context, DialogInterface dialog, int which) {
        TickeosLibrary.deleteFromCustomerStorage(context,
                "season_ticket", this.guid, new DeleteStorageCallback() {
                    @Override
                    public void onDeleted(int deletedItems) {
                        if (deletedItems == 1) {
                            Toast.makeText(getContext(),
                                    getString(R.string.tickeos_successfully_deleted),
                                    Toast.LENGTH_LONG).show();
                            getEosFragmentManager().popBackStack("SeasonTicketManagementFragment", 0);
                        }
                    }

                    @Override
                    public void onError(HttpResponseStatus reason) {
                        ErrorDialogs.buildErrorDialog(getContext(), reason).create().show();
                    }
                });
    }
}
