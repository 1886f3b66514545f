/*
 * Lets the user create or edit one ticket user. onCreateView builds the form from a raw JSON
 * resource chosen by the active backend, then fills it from saved state or from the fragment
 * arguments. Apply reads the form back through buildTicketUser and starts a TicketUserSaveTask,
 * whose callback deliverTicketUser returns the stored user to the parent as a RESULT_OK intent and
 * pops the back stack. Delete removes an existing user after a confirmation dialog. formController
 * exists only after onCreateView, and the pause, resume and activity-result callbacks rely on it.
 */
package de.rendavia.mticket.fragment.ticketuser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.PermissionUtils;
import de.rendavia.mticket.ContactDataLoader;
import de.rendavia.mticket.helper.ResourceUtils;
import de.rendavia.mticket.model.price.PriceErrorSource;
import de.rendavia.mticket.model.product.ProductForm;
import de.rendavia.mticket.model.ticketuser.TicketUser;
import de.rendavia.mticket.view.BlockListController;
import de.rendavia.mticket.view.FieldHandler;
import de.rendavia.mticket.view.FieldIdentifier;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.FormView;
import de.rendavia.mticket.view.viewtypes.ProfileImageViewType;
import de.tickeos.mobile.android.R;


import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TicketUserEditFragment extends BaseFragment implements View.OnClickListener, TicketUserSaveTask.SaveListener {

    /**
     * Key for the user in the arguments Bundle, and also, through ticketUserKey, the extra name in
     * the result intent.
     */
    private static final String ticketUserArgKey = TicketUserEditFragment.class.getName() + ".TICKET_USER";
    /**
     * Separate key for the saved-instance Bundle, so onCreateView can tell saved edits apart from
     * the original arguments.
     */
    private static final String savedTicketUserKey = TicketUserEditFragment.class.getName() + ".SAVED_TICKETUSER";

    /**
     * Public alias so the receiver of the result intent can read the saved TicketUser extra.
     */
    public static final String ticketUserKey = ticketUserArgKey;

    /**
     * Gson needs this TypeToken to deserialize a generic List<ProductForm>, because the element
     * type is erased at runtime.
     */
    private static final Type productListType = new TypeToken<List<ProductForm>>(){}.getType();

    /**
     * Locates the profile image field inside the "personalization" block; used to read image
     * bytes, show a bitmap and apply contact photos.
     */
    private static final PriceErrorSource profileImageField = new FieldIdentifier(null, "personalization", "_android_profileimage");

    /**
     * Null for a new user; set in onCreateView and replaced in onSaveInstanceState and
     * deliverTicketUser.
     */
    private TicketUser ticketUser;

    /**
     * Last started save; kept so a pending save can be cancelled before another one starts.
     */
    private AsyncTask<?, ?, ?> saveTask;

    /**
     * FormView created in onCreateView; null before that.
     */
    private FieldHandler formController;

    private TextView deleteButton;

    private ViewGroup fieldContainer;

    /**
     * Used by the framework when it recreates the fragment; the user then comes back from the
     * restored arguments.
     */
    public TicketUserEditFragment() {
        // nothing to do
    }

    @Override
    public boolean isAuthenticationRequired() {
        // This screen can be opened without authentication.
        return false;
    }


    @Override
    public void notifyFieldPermissionRequired(String fieldName) {
        // The permission is requested at once only while resumed; otherwise only the base class
        // handling runs.
        super.notifyFieldPermissionRequired(fieldName);
        if (isResumed()) {
            requestRequiredPermissionsNow();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before onResume are deferred; onResume replays them before resuming
        // the form, so fields receive them in a running state.
        if (!isResumed()) {
            deferActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The user goes into the arguments rather than a field so it survives recreation through the
     * no-arg constructor; null means a new user.
     */
    public TicketUserEditFragment(TicketUser ticketUser) {
        instantiateArguments();
        getArguments().putParcelable(ticketUserArgKey, ticketUser);
    }

    @Override
    public void onClick(View view) {
        // Focus is cleared first so the focused input is left before the form is read.
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }

        int viewId = view.getId();
        if (viewId == R.id.btn_apply) {
            if (!formController.validate(true)) {
                // entered data is valid

                TicketUser user = buildTicketUser();

                // An earlier save that is still pending is cancelled; its doInBackground returns
                // before inserting if the cancel comes in time.
                if (saveTask != null) {
                    saveTask.cancel(true);
                }

                // No save is started when the fragment is detached; the task gets the application
                // context so it does not hold the activity.
                if (getContext() != null) {
                    saveTask = new TicketUserSaveTask((getContext()).getApplicationContext(), user, this).execute();
                }
            }
        } else if (viewId == R.id.tickeos_fillwithcontact) {
            showContactPicker();
        } else if (viewId == R.id.btn_delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.tickeos_msg_delete_ticketuser);
            builder.setTitle(R.string.tickeos_title_delete_ticketuser);
            builder.setPositiveButton(getActivity().getString(R.string.dialog_set), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A fresh adapter over an empty list is used only for its database delete; its
                    // indexOf finds nothing, so only the row is removed. The delete button is
                    // hidden for new users, so ticketUser is non-null here.
                    new TicketUserListAdapter(getActivity(), new ArrayList<Object>())
                            .removeUser(ticketUser);
                    // Returns to the previous screen without delivering a result.
                    getFragmentManager().popBackStack();
                }
            });
            builder.setNegativeButton(getActivity().getString(R.string.dialog_cancel), null);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Reads image bytes from the image field if the form has one, keeps the existing id or -1 for
     * a new user, writes the form into a JSON object and turns its "personalization" object into a
     * string map. For example, a personalization object with two text fields becomes a map with
     * those two keys.
     */
    private TicketUser buildTicketUser() {
        byte[] icon = null;
        JsonObject customerData;
        Gson gson = GsonProvider.getGson();

        FieldView imageField = this.formController.findField(profileImageField);
        if (imageField != null) {
            ProfileImageViewType imageViewType = (ProfileImageViewType) imageField.getViewType();
            icon = imageViewType.getImageBytes();
        }

        long id = ticketUser == null ? -1 : ticketUser.getId();
        customerData = new JsonObject();
        this.formController.applyJson(customerData, true, false);

        HashMap<String, String> map = gson.fromJson(customerData.get("personalization"), TicketUser.STRING_MAP_TYPE);
        return new TicketUser(id, map, icon);
    }

    /**
     * Called if a ticket user has been saved.
     */
    public void deliverTicketUser(TicketUser ticketUser) {
        // The saved user now carries the id assigned by the insert.
        this.ticketUser = ticketUser;
        // return the stored ticket user to parent fragment
        Intent intent = new Intent();
        intent.putExtra(ticketUserArgKey, ticketUser);

        deliverResult(Activity.RESULT_OK, intent);

        // return to parent fragment
        getFragmentManager().popBackStack();
    }

    @Override
    public void onContactDataReceived(HashMap<String, String> hashMap) {
        if (formController != null) {
            // The photo goes to the image field first; the remaining values are converted into a
            // JSON object, since a map serializes to one, and applied to the form.
            ContactDataLoader.applyPhoto(hashMap, formController, profileImageField);

            JsonObject jsonObject = (JsonObject) GsonProvider.getGson().toJsonTree(hashMap);
            formController.applyCustomerData(jsonObject);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.getNavigationController().reset();
        this.getNavigationController().setTitle(R.string.tickeos_headline_ticketuser_edit);
        View root = inflater.inflate(R.layout.tickeos_fragment_ticketuser_edit, container, false);

        this.fieldContainer = (ViewGroup) root.findViewById(R.id.grp_fields);

        // The fill-with-contact row is added only when the backend enables it and contacts
        // permission is already granted; otherwise the form starts without it.
        if ((BackendRegistry.getActiveBackend().isFillWithContactEnabled()) && (PermissionUtils.hasContactsPermission(getActivity()))) {
            View fillWithContactView = LayoutInflater.from(getActivity()).inflate(R.layout.tickeos_block_fillwithcontact, fieldContainer, false);
            final TextView fillWithContact = (TextView) fillWithContactView.findViewById(R.id.tickeos_fillwithcontact);
            fillWithContact.setText(R.string.tickeos_fillwithcontact_ticketuser);
            fillWithContactView.setOnClickListener(this);
            fieldContainer.addView(fillWithContactView);
        }

        BlockListController blockListController = new BlockListController(this, this.fieldContainer, false);
        List<ProductForm> fields = new ArrayList<ProductForm>();

        // load fields from config file
        String backendFile = BackendRegistry.getActiveBackend().getTicketUserFieldsFile();

        Resources resources = getResources();
        // getIdentifier returns 0 when no raw resource has that name, which triggers the default
        // fields file below.
        int resId = resources.getIdentifier(backendFile, "raw", ResourceUtils.getPackageName(resources));

        if (resId == 0) {
            resources = getResources();
            resId = resources.getIdentifier("tickeos_ticketuser_fields", "raw", ResourceUtils.getPackageName(resources));
        }

        InputStream inputStream = null;
        InputStreamReader reader = null;

        try {
            inputStream = this.getResources().openRawResource(resId);
            reader = new InputStreamReader(inputStream);

            // If reading or parsing fails, fields stays the empty list created above, so the form
            // is built without blocks.
            fields = GsonProvider.getGson().fromJson(reader, productListType);
        } catch (Resources.NotFoundException e) {
            LogCat.w("TicketUserEditFragment", "createBlocks() file \"" + backendFile + "\" not found");
        } catch (JsonIOException jsonException) {
            LogCat.w("TicketUserEditFragment", "createBlocks() " + jsonException.getMessage());
        } catch (JsonSyntaxException syntaxException) {
            LogCat.w("TicketUserEditFragment", "createBlocks() " + syntaxException.getMessage());
        } finally {

            // Each stream is closed separately, and any IOException is only logged so cleanup
            // never throws.
            if (reader != null) {

                try {
                    reader.close();
                } catch (IOException e) {
                    LogCat.e("TicketUserEditFragment", e.getMessage());
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogCat.e("TicketUserEditFragment", e.getMessage());
                }
            }
        }

        blockListController.addBlocks(fields);
        // The form is built over the blocks just added, so the field lookups below depend on this
        // order.
        formController = new FormView(this.getActivity(), blockListController.getBlocks(), null, null);

        TextView saveTicketUser = ((TextView) root.findViewById(R.id.btn_apply));
        saveTicketUser.setOnClickListener(this);

        deleteButton = ((TextView) root.findViewById(R.id.btn_delete));
        deleteButton.setOnClickListener(this);

        TicketUser ticketUser = null;
        // Saved state wins over arguments because onSaveInstanceState stores the user built from
        // the current, possibly unsaved, form.
        if (savedInstanceState != null) {
            // restore saved state
            ticketUser = savedInstanceState.getParcelable(savedTicketUserKey);
        }

        if (ticketUser == null) {
            // if no state was saved load from arguments
            ticketUser = getArguments().getParcelable(ticketUserArgKey);
        }

        this.ticketUser = ticketUser;

        if (ticketUser != null) {
            // nur wenn nicht neu
            FieldView imageField = this.formController.findField(profileImageField);
            // The decoded bitmap is cached on the user, so the bytes are decoded at most once.
            if (imageField != null) {
                Bitmap bmp = ticketUser.getDecodedIcon();
                if (bmp == null) {
                    byte[] bytes = ticketUser.getIcon();
                    if (bytes != null) {
                        bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        ticketUser.setDecodedIcon(bmp);
                    }
                }

                // The bitmap is shown in the image field; buildTicketUser reads the bytes back
                // directly from the view type.
                ProfileImageViewType viewType = (ProfileImageViewType) imageField.getViewType();
                viewType.setIncludeInSubmit(false);
                viewType.setBitmap(bmp);
            }

            // The stored data map is turned into a JSON tree and loaded into the "personalization"
            // block.
            JsonElement dataTree = GsonProvider.getGson().toJsonTree(ticketUser.getData());
            if (dataTree != null) {
                formController.applyJsonBlock(dataTree.getAsJsonObject(), "personalization", true);

            }

            byte[] bytes = ticketUser.getIcon();
            // Covers forms without an image field, so the user still carries a decoded icon.
            if (bytes != null && ticketUser.getDecodedIcon() == null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                ticketUser.setDecodedIcon(bitmap);
            }
        } else {
            // A new user has nothing to delete.
            this.deleteButton.setVisibility(View.GONE);
        }

        if (savedInstanceState != null) {
            // Restored last, so saved field state overrides the values just applied from the user.
            this.formController.restoreState(savedInstanceState);
        }

        return root;
    }

    @Override
    public void onFieldActivityResult(FieldIdentifier fieldName, int requestCode, int resultCode, Intent data) {
        // Results may arrive before onCreateView has created the form.
        if (formController != null) {
            formController.dispatchActivityResult(fieldName, requestCode, resultCode, data);
        } else {
            LogCat.e("TicketUserEditFragment", "onFieldActivityResult: field handler not initializied");
        }
    }

    @Override
    public void onPause() {
        formController.pause();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Deferred results are replayed before the form resumes.
        replayDeferredActivityResults();
        formController.resume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // When the view was never created there is no form to snapshot; otherwise the current
        // input is stored as a TicketUser together with the form state.
        if (this.formController != null) {
            this.ticketUser = buildTicketUser();
            outState.putParcelable(savedTicketUserKey, this.ticketUser);
            formController.saveState(outState);
        }
    }

    public static TicketUser getTicketUser(TicketUserEditFragment fragment) {
        return fragment.ticketUser;
    }
}
