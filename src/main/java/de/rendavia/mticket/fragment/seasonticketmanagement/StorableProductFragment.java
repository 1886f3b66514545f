/*
 * Shows a form for one season ticket, built from a product's blocks, and saves it to or deletes it
 * from customer storage under a guid. onCreate reads the product, the stored config and the guid
 * from the arguments. onCreateView builds the form handler from the product, and onStart fills it
 * once from the config. The navigation save button validates the form, serializes it and stores
 * it. The delete menu item, shown only when a config was passed, asks for confirmation, deletes
 * the entry and returns to the management screen.
 */
package de.rendavia.mticket.fragment.seasonticketmanagement;

import android.app.AlertDialog;
import android.app.Dialog;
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
import de.rendavia.mticket.entity.product.SeasonProduct;
import de.rendavia.mticket.entity.product.SeasonStorableProduct;
import de.rendavia.mticket.entity.seasonticket.SeasonTicketConfig;
import de.rendavia.mticket.fieldpackage.BlockBuilder;
import de.rendavia.mticket.fieldpackage.FieldHandler;
import de.rendavia.mticket.fieldpackage.ProductFormHandler;
import de.rendavia.mticket.model.storage.StorageValidatorException;
import de.rendavia.mticket.peer.storage.DeleteStorageCallback;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.tickeos.mobile.android.R;

import java.util.UUID;

/**
 * Listens for the navigation save button registered in setupNavigation.
 */
public class StorableProductFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each key is prefixed with the class name so it cannot clash with other keys in the same
     * arguments Bundle.
     */
    public static final String ARG_PRODUCT = StorableProductFragment.class.getName() + ".ARG_PRODUCT";
    public static final String ARG_GUID = StorableProductFragment.class.getName() + ".ARG_GUID";
    public static final String ARG_SEASON_TICKET_CONFIG = StorableProductFragment.class.getName() +
            ".ARG_SEASON_TICKET_CONFIG";

    /**
     * Storage key for this entry: the ARG_GUID argument, or a new random UUID, so a screen opened
     * without one saves a new entry; it stays null if no arguments were set at all.
     */
    private String guid;

    /**
     * Kept across onCreateView calls so the inflated form, its handler and the values entered are
     * reused when the view is recreated.
     */
    private View rootView;
    @Nullable
    private ProductFormHandler productController;
    @Nullable
    private SeasonProduct product;
    @Nullable
    private SeasonTicketConfig seasonTicket;
    /**
     * Set after the config is loaded into the form, so later onStart calls do not overwrite user
     * edits.
     */
    private boolean configLoaded;

    public StorableProductFragment() {
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Forwards activity results to the form handler, which exists only when a product argument
        // was given.
        if (productController != null) {
            productController.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Any argument may be missing; without ARG_PRODUCT no form is built, and without
        // ARG_SEASON_TICKET_CONFIG the screen edits a new entry.
        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_PRODUCT)) {
                product = getArguments().getParcelable(ARG_PRODUCT);
            }
            if (getArguments().containsKey(ARG_SEASON_TICKET_CONFIG)) {
                seasonTicket = getArguments().getParcelable(ARG_SEASON_TICKET_CONFIG);
            }
            if (getArguments().containsKey(ARG_GUID)) {
                guid = getArguments().getString(ARG_GUID);
            } else {
                guid = UUID.randomUUID().toString();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // The form is built only on the first call; later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_storableproduct, container, false);

            final ViewGroup inflationArea = rootView.findViewById(R.id.tickeos_product_inflation_area);
            if (product != null) {
                final BlockBuilder blockCreator = new BlockBuilder(this, inflationArea, false);

                blockCreator.setBlocks(product.getBlocks());

                // The cast requires the product to be a SeasonStorableProduct, or it throws
                // ClassCastException; no field callback is passed.
                productController = new ProductFormHandler(this.getContext(), blockCreator.build(),
                        (SeasonStorableProduct) product, (FieldHandler.Callback) null);
            }
        }

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.storableproduct, menu);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        final MenuItem delete = menu.findItem(R.id.action_delete);
        if (delete != null) {
            // Deleting only makes sense for an entry that already exists, which is what a passed
            // config marks.
            delete.setVisible(this.seasonTicket != null);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            // With no context, the item is reported as not handled.
            if (getContext() == null) {
                return false;
            }
            confirmDelete(getContext());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (seasonTicket != null && !configLoaded) {
            // Fills the form from the stored config on the first start only, so values the user
            // has entered or picked since are kept.
            final JsonObject json = (JsonObject) GsonProvider.getGson().toJsonTree(seasonTicket);
            // The handler is used without a null check, so a config argument needs a product
            // argument as well.
            productController.loadFromJson(json);
            configLoaded = true;
        }
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setTitle(R.string.headline_season_ticket_management);

        // The save button reports its clicks to onClick of this fragment.
        getNavigationController().setActionButton(getString(R.string.button_save), this);
        getNavigationController().apply();
    }

    @Override
    public void onClick(final View v) {
        // The focused field loses focus before the form is validated and serialized.
        if (getActivity() != null) {
            final View currentFocus = getActivity().getCurrentFocus();
            if (currentFocus != null) {
                currentFocus.clearFocus();
            }
        }

        if (v.getId() == R.id.tickeos_navigation_button) {
            if (getContext() == null) {
                return;
            }

            // Any invalid field stops the save here, and nothing is stored.
            if (productController.hasErrors(true)) {
                return;
            }

            final Context context = getContext();
            if (productController.hasErrors(true)) {
                return;
            }

            final JsonObject jsonData = new JsonObject();
            // The form's values are written into a fresh JSON object, which is then serialized as
            // the stored payload.
            productController.fillJson(jsonData, false, false);

            try {
                // Stores under the same "season_ticket" type and guid that deleteProduct uses; the
                // callback receives this fragment, the context and the saved JSON.
                TickeosLibrary.saveIntoCustomerStorage(context, "season_ticket", guid,
                        GsonProvider.getGson().toJson(jsonData), new SaveStorageCallback(this, context, jsonData));
            } catch (StorageValidatorException e) {
                // A validation failure is logged and its message is shown to the user; the screen
                // stays open.
                LogCat.stackTrace("StorableProductFragment", e);
                Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void confirmDelete(@NonNull final Context context) {
        // The dialog is built with getContext(), while the passed context goes on to the delete
        // call.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Only reachable from the delete item, which is visible only when seasonTicket is set, so
        // getName() has a config to read.
        builder.setMessage(String.format(getString(R.string.tickeos_seasonticket_confirm_delete_message),
                seasonTicket.getName()));

        builder.setPositiveButton(getString(R.string.dialog_delete), (dialog, which) -> {
            deleteProduct(context, dialog, which);
        });

        // A null listener means Cancel just closes the dialog.
        builder.setNegativeButton(getString(R.string.dialog_cancel), null);
        final Dialog dialog = builder.create();
        dialog.show();
    }

    private void deleteProduct(final Context context, final DialogInterface dialog, final int which) {

        TickeosLibrary.deleteFromCustomerStorage(context, "season_ticket", guid, new DeleteStorageCallback() {
            @Override
            public void onDeleted(final int deleterTickets) {
                // Only a count of exactly 1 shows the toast and leaves the screen; a count of 0 or
                // of 2 does nothing visible.
                if (deleterTickets == 1) {
                    Toast.makeText(getContext(),
                            getString(R.string.tickeos_successfully_deleted), Toast.LENGTH_LONG).show();
                    // Flag 0 pops every entry above the management fragment's entry but keeps that
                    // entry, so the user lands back on the list.
                    getEosFragmentManager().popBackStack(SeasonTicketManagementFragment.class.getSimpleName(), 0);
                }
            }

            @Override
            public void onError(final HttpResponseStatus s) {
                // Storage errors are shown in a dialog built from the returned status, and the
                // screen stays open.
                ErrorDialogs.buildErrorDialog(StorableProductFragment.this.getContext(), s).create().show();
            }
        });
    }

    /**
     * Static accessor for the guid this instance reads from or writes to storage.
     */
    public static String getGuid(final StorableProductFragment instance) {
        return instance.guid;
    }
}
