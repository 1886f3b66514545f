/*
 * Binds a field to a stored ticket user and drives the sibling input fields of the same block from
 * that user's data. A user is selected from an id value looked up in TicketUserTable, from the
 * list or editor fragments through onActivityResult, or from saved state, and each path then calls
 * fillFields, which copies the user's data into siblings by ticket role, hides filled ones and
 * builds the header text from first name, last name and birthday. checkUnknownValueSet works the
 * other way, gathering typed sibling values and matching them against stored users, offering to
 * create one when none matches. The header views come from createViewHolder, so header updates
 * rely on it having run.
 */
package de.rendavia.mticket.view.viewtypes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.fragment.ticketuser.TicketUserEditFragment;
import de.rendavia.mticket.fragment.ticketuser.TicketUserFragment;
import de.rendavia.mticket.helper.HtmlFormatter;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.model.ticketuser.TicketUser;
import de.rendavia.mticket.modelutils.CustomerFieldNames;
import de.rendavia.mticket.peer.ticketuser.TicketUserTable;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.UnhandledError;
import de.rendavia.mticket.view.fieldtype.FieldTypeInput;
import de.rendavia.mticket.view.viewholder.PlainViewHolder;
import de.rendavia.mticket.view.viewholder.ViewHolder;
import de.tickeos.mobile.android.R;


import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ViewTypeTicketUser extends ViewType implements Validatable {
    private static final String TAG_TICKET_USER = ViewTypeTicketUser.class.getName() + ".TAG_TICKET_USER";

    /**
     * Header views assigned in createViewHolder and written by updateHeader.
     */
    private TextView nameView;
    private ImageView avatarView;

    private TicketUser ticketUser;
    /**
     * Reused for the header name; cleared on every fill of a selected user.
     */
    private final SpannableStringBuilder nameText = new SpannableStringBuilder();
    /**
     * Gathered lazily; every method that reads it calls collectUserFields first when it is null.
     */
    private List<FieldView> userFields;
    private TicketUserTable repository;

    public ViewTypeTicketUser(FieldView fieldView, boolean forceReadonly) {
        super(fieldView, forceReadonly);

        Context ctx = getContext().getApplicationContext();
        // Uses the application context rather than the field's own context for the repository.
        repository = new TicketUserTable(ctx, DatabaseProvider.getInstance(ctx));
    }

    private void collectUserFields() {
        ArrayList<FieldView> userFields = new ArrayList<>();
        // Only siblings with an input field type qualify, and this field itself is skipped.
        for (FieldView fieldView : getFieldView().getBlock().getFieldViews()) {
            if (fieldView == getFieldView()) continue;
            if (fieldView.getFieldType() instanceof FieldTypeInput) {
                userFields.add(fieldView);
            }
        }
        this.userFields = userFields;
    }

    private void fillFields() {
        if (userFields == null) collectUserFields();
        // Without a user every sibling is hidden and emptied.
        if (ticketUser == null) {
            for (FieldView field : userFields) {
                field.getViewType().setVisible(false);
                field.getViewType().setTextValue(null);
            }
        } else {
            final HashMap<String, String> data = ticketUser.getData();
            final SpannableStringBuilder ssb = nameText;
            RelativeSizeSpan small = HtmlFormatter.SMALL_SIZE;
            ssb.clearSpans();
            ssb.clear();

            // Order builds the header: first name, last name after a space, birthday on a new
            // line, e.g. "Anna Berg" then the readable date below; a separator is added only when
            // text already exists.
            FieldView fieldView = findField("first_name");
            if (fieldView != null) fillField(fieldView, data, ssb, true);

            fieldView = findField("last_name");
            if (fieldView != null) fillField(fieldView, data, ssb, false);

            fieldView = findField("birthday");
            if (fieldView != null) fillField(fieldView, data, ssb, true);


            // The remaining roles are filled without adding to the header.
            for (FieldView field : userFields) {
                String ticketRole = field.getModel().getTicketRole();
                String roleShort = CustomerFieldNames.stripCustomerPrefix(ticketRole);
                if ("first_name".equals(roleShort) ||
                        "last_name".equals(roleShort) ||
                        "birthday".equals(roleShort)) continue;
                fillField(field, data, null, false);
            }
        }
        updateHeader();
        // Listeners are told after fields and header are updated.
        getFieldView().notifyListeners();
    }

    private void updateHeader() {
        if (ticketUser == null) {
            nameView.setText(R.string.tickeos_ticketuser_me);
            avatarView.setImageResource(R.drawable.tickeos_default_user_image);
        } else {
            nameView.setText(nameText);
            // The decoded bitmap is cached on the user as a square crop, so later calls skip
            // decoding the raw bytes.
            Bitmap icon = ticketUser.getDecodedIcon();
            byte[] origIcon = ticketUser.getIcon();
            if (icon == null && origIcon != null) {
                icon = BitmapFactory.decodeByteArray(origIcon, 0, origIcon.length);
                if (icon != null) {
                    ticketUser.setDecodedIcon(TicketUser.cropToSquare(icon));
                }
            }
            if (icon != null) {
                avatarView.setImageBitmap(icon);
            } else {
                avatarView.setImageResource(R.drawable.tickeos_default_user_image);
            }
        }
    }

    @Override
    public void onSaveState(Bundle bundle) {
        if (ticketUser != null) {
            // The whole user is parcelled, so restoring does not need the database.
            bundle.putParcelable(createTag(ViewTypeTicketUser.class, TAG_TICKET_USER), ticketUser);
        }
    }

    @Override
    public void updateValue(String value) {
        // -1 stands for no user: null, "true" and non-numeric text all map to it; e.g. "42" looks
        // up id 42.
        long ticketUserId = -1;
        if (value != null && !value.equals("true")) {
            try {
                ticketUserId = Long.parseLong(value);
            } catch (NumberFormatException e) {
                ticketUserId = -1;
            }
        }

        if (ticketUserId == -1) {
            this.ticketUser = null;
        } else {
            this.ticketUser = repository.findById(ticketUserId);
        }
        // The stored value is the parsed id, so "true" is stored as "-1".
        setValueInternal(String.valueOf(ticketUserId), true);
        fillFields();
    }

    @Override
    public String getFieldId() {
        // The field id is the localized ticket-user title string.
        return getContext().getString(R.string.tickeos_title_ticketuser);
    }

    @Override
    public void onHidden() {
        fillFields();
    }

    public void checkUnknownValueSet() {
        if (userFields == null) collectUserFields();
        boolean hasValue = false;
        HashMap<String, String> collectedValues = new HashMap<String, String>();
        for (FieldView field : userFields) {
            String value = field.getViewType().getValue();
            String ticketRole = field.getModel().getTicketRole();
            if (value != null && value.length() > 0) {
                hasValue = true;
                // Birthdays are converted from yyyy-MM-dd to yyyy-MM-dd HH:mm:ss, e.g.
                // "1990-05-01" becomes "1990-05-01 00:00:00"; unparseable text is logged and kept
                // as typed.
                if (CustomerFieldNames.stripCustomerPrefix(ticketRole).equals("birthday")) {
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    try {
                        Date date = format.parse(value);
                        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                        String output = format.format(date);
                        collectedValues.put(CustomerFieldNames.stripCustomerPrefix(ticketRole), output);
                    } catch (ParseException e) {
                        LogCat.e("ViewTypeTicketUser", e.getClass().getSimpleName() + " in checkUnknownValueSet():" + e.getMessage());
                        collectedValues.put(CustomerFieldNames.stripCustomerPrefix(ticketRole), value);
                    }
                } else {
                    collectedValues.put(CustomerFieldNames.stripCustomerPrefix(ticketRole), value);
                }
            }
        }
        // Nothing is checked when every sibling is empty.
        if (!hasValue) return;
        // Id -1 marks a user not yet stored; the repository compares its data with stored users.
        TicketUser newUser = new TicketUser(-1L, collectedValues, null);
        TicketUser duplicate = repository.findDuplicate(newUser);
        // With no match the selection is cleared and a dialog offers to reset (just closes) or
        // create the user through TicketUserClickListener.
        if (duplicate == null) {
            ticketUser = null;
            fillFields();
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(R.string.tickeos_msg_unknownuser);
            builder.setNegativeButton(R.string.tickeos_btn_unknownuser_reset, null);
            builder.setPositiveButton(R.string.tickeos_btn_unknownuser_create, new TicketUserClickListener(this, newUser));
            builder.show();
        } else {
            // A matching stored user is selected and its data replaces what was typed.
            ticketUser = duplicate;
            fillFields();
        }
    }

    @Override
    public String getRawValue() {
        // Falls back to the "me" label when no user is selected.
        return ticketUser != null ? ticketUser.getDisplayName().toString() : getContext().getString(R.string.tickeos_ticketuser_me);
    }

    @Override public ViewHolder createViewHolder(LayoutInflater inflater, FormField model) {
        View root = inflater.inflate(R.layout.tickeos_layoutfield_ticketuser, getFieldView(), false);
        avatarView = root.findViewById(R.id.tickeos_img_icon);
        nameView = root.findViewById(R.id.tickeos_tv_name);
        return new PlainViewHolder((ViewGroup) root);
    }

    @Override public void updateViewHolder(ViewHolder vh, String value, int type) {
        // Type 1 redraws the header from the current user instead of using the value.
        if (type == 1) {
            updateHeader();
        } else {
            super.updateViewHolder(vh, value, type);
        }
    }

    @Override public void collectValue(JsonObject forCollection, boolean commit, boolean forRelevant) {
        if (ticketUser != null) {
            // The request carries the user's id as a JSON number; nothing is sent without a user.
            putRequestValue(forCollection, new JsonPrimitive(ticketUser.getId()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11 is the result of the list fragment from bindViewHolder, 12 of the editor from
        // openEditor; each reads its user from a different extra.
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                TicketUser result = data.getParcelableExtra(TicketUserFragment.EXTRA_TICKETUSER);
                setTicketUser(result);
                fillFields();
            }
        } else if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                TicketUser result = data.getParcelableExtra(TicketUserEditFragment.ticketUserKey);
                setTicketUser(result);
                fillFields();
            }
        }
    }

    private void setTicketUser(TicketUser ticketUser) {
        this.ticketUser = ticketUser;
        if (ticketUser != null) {
            // Stores the id as text; null stores "-1", matching updateValue.
            setValueAndRefresh(String.valueOf(ticketUser.getId()), true);
        } else {
            setValueAndRefresh("-1", true);
        }
    }

    @Override
    public boolean isValid() {
        // Valid only when a user is selected.
        return ticketUser != null;
    }

    @Override
    public boolean validateAndCollect(boolean fillErrorList, List<UnhandledError> errors) {
        if (userFields == null) collectUserFields();
        boolean hasError = false;
        StringBuilder sb = null;
        for (FieldView fieldView : userFields) {
            // Only siblings that are GONE are checked here; a true result from a sibling counts as
            // an error.
            if (fieldView.getVisibility() == View.GONE) {
                ViewType subViewType = fieldView.getViewType();
                if (subViewType.validateAndCollect(fillErrorList, errors)) {
                    if (fillErrorList) {
                        if (sb == null) {
                            sb = new StringBuilder();
                        } else {
                            sb.append("\n");
                        }
                        // Messages of failing siblings are joined by newlines, e.g. two failures
                        // give "msg1\nmsg2".
                        sb.append(subViewType.getValidatorList().formatMessage(subViewType));
                    }
                    hasError = true;
                }
            }
        }
        if (fillErrorList) {
            if (sb != null) {
                // Type 2 shows the joined messages; with no errors type 1 redraws the normal
                // header.
                updateViewHolder(getViewHolder(), sb.toString(), 2);
            } else {
                updateViewHolder(getViewHolder(), "", 1);
            }
        }
        return hasError;
    }

    private static void fillField(FieldView field, HashMap<String, String> data, SpannableStringBuilder ssb, boolean lineBreak) {
        // User data is keyed by ticket role without its customer prefix.
        String value = data.get(CustomerFieldNames.stripCustomerPrefix(field.getModel().getTicketRole()));
        ViewType viewType = field.getViewType();
        if (value != null) {
            viewType.setTextValue(value);
            // Fields with a known value are hidden; missing ones are cleared and shown so the
            // value can be typed.
            viewType.setVisible(false);
            if (ssb != null) {
                if (ssb.length() > 0) {
                    if (lineBreak) {
                        ssb.append("\n");
                    } else {
                        ssb.append(" ");
                    }
                }
                // Date fields add their readable form to the header instead of the stored value.
                if (viewType instanceof DateNumberViewType) {
                    DateNumberViewType dateNumberViewType = (DateNumberViewType) viewType;
                    ssb.append(dateNumberViewType.getReadableDateString(value));
                } else {
                    ssb.append(value);
                }
            }
        } else {
            viewType.setTextValue(null);
            viewType.setVisible(true);
        }
    }

    private FieldView findField(String fieldName) {
        for (FieldView field : userFields) {
            // Returns the first sibling whose stripped role matches.
            if (fieldName.equals(CustomerFieldNames.stripCustomerPrefix(field.getModel().getTicketRole()))) {
                return field;
            }
        }
        return null;
    }

    @Override
    public void bindViewHolder(ViewHolder vh) {
        // Opens the user list with the current id, or -1 without one; its result returns with code
        // 11.
        TicketUserFragment c = new TicketUserFragment(ticketUser == null ? -1L : ticketUser.getId());
        c.setTargetFragment(getNavigator(), 11);
        openFragment(c, buildFieldPath("USER_LIST"));
    }

    public static void openEditor(ViewTypeTicketUser viewTypeTicketUser, TicketUser ticketUser) {
        // The editor's result returns with code 12 and is handled in onActivityResult.
        TicketUserEditFragment c = new TicketUserEditFragment(ticketUser);
        c.setTargetFragment(viewTypeTicketUser.getNavigator(), 12);
        viewTypeTicketUser.openFragment(c, viewTypeTicketUser.buildFieldPath("USER_CREATE"));
    }

    private String buildFieldPath(String part) {
        // Builds e.g. "field:<product id>/<request block>/<product name>/USER_LIST".
        return new StringBuilder("field:")
                .append(getProductIdentifier()).append("/")
                .append(getProduct().getRequestBlock()).append("/")
                .append(getProduct().getName())
                .append("/").append(part)
                .toString();
    }

    @Override
    public void onRestoreState(Bundle bundle) {
        //Restore ticketUser
        TicketUser user = bundle.getParcelable(createTag(ViewTypeTicketUser.class, TAG_TICKET_USER));
        // A missing saved user leaves the current state untouched.
        if (user != null) {
            ticketUser = user;
            fillFields();
        }
    }
}
