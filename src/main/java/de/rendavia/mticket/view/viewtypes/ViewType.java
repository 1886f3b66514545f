package de.rendavia.mticket.view.viewtypes;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.gson.ValidatorParser;
import de.rendavia.mticket.gson.VisibleIfDeserializer;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.model.content.AlwaysCondition;
import de.rendavia.mticket.model.content.Condition;
import de.rendavia.mticket.model.price.DateCorrection;
import de.rendavia.mticket.model.price.PriceCorrection;
import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.rendavia.mticket.view.FieldEvent;
import de.rendavia.mticket.view.FieldHandler;
import de.rendavia.mticket.view.FieldIdentifier;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.UnhandledError;
import de.rendavia.mticket.view.validator.HiddenFieldValidator;
import de.rendavia.mticket.view.validator.Validator;
import de.rendavia.mticket.view.validator.ValidatorList;
import de.rendavia.mticket.view.viewholder.ViewHolder;
import de.rendavia.mticket.view.viewtypes.content.AlwaysVisibleItem;
import de.rendavia.mticket.view.viewtypes.content.ContentItem;
import de.tickeos.mobile.android.R;

import java.util.List;
import java.util.Map;

/**
 * ViewType Class. Should be used as main view for displaying info or selecting information.
 */
public abstract class ViewType implements View.OnClickListener {

    public boolean enabled = true;
    /**
     * Contains default_value + user input
     */
    private String value;
    public Condition changeableIf;
    private ContentItem visibleIf;
    private ValidatorList validators;
    /**
     * Contains validation errors
     */
    private String priceValue;
    private final FieldView fieldView;
    private final View rootView;
    private boolean visible = true;
    private final ViewHolder viewHolder;
    private boolean loading;

    private String pendingValue;

    private FieldHandler parent;

    /**
     * Constructor for ViewType
     *
     * @param fieldView FieldView
     */
    public ViewType(FieldView fieldView) {
        this(fieldView, true);
    }

    /**
     * Subclass overrides of createValidators, createViewHolder and getDescription run during this
     * constructor, before any subclass field is initialised, so they must rely only on the
     * FieldView passed in here.
     */
    public ViewType(FieldView fieldView, boolean enabled) {
        // At this point rootView is still null, so this only stores the flag. The view holder is
        // updated by the later setEnabled(isLocked()) call, once it exists.
        setEnabled(enabled);
        this.fieldView = fieldView;
        // Validators are created before the view holder. createValidators may call isRequired()
        // and getResources(), which need only fieldView.
        validators = createValidators();
        viewHolder = createViewHolder(LayoutInflater.from(fieldView.getContext()),
                getProduct());
        if (viewHolder != null) {
            rootView = viewHolder.getContainer();
        } else {
            rootView = null;
        }

        updateDescription();

        // The visibility rule gets this instance, so the deserialized ContentItem can query the
        // field. A missing or empty "visibleif" yields an AlwaysVisibleItem, so visibleIf is never
        // null after construction.
        visibleIf = createVisibleRule(this,
                getFieldView().getModel().getContent().get("visibleif"));
        // A missing or empty "changeableif" yields an AlwaysCondition, so isLocked() then depends
        // on that condition alone.
        changeableIf =
                createChangeableRule(getFieldView().getModel().getContent().get("changeableif"));
        // This must follow createVisibleRule, because isVisible() reads visibleIf.
        updateVisibility();

        // This overrides the enabled flag passed to the constructor. The final enabled state
        // always comes from isLocked(), not from the argument.
        setEnabled(isLocked());

        if (rootView != null) {
            rootView.setOnClickListener(this);
        }
        if (viewHolder != null) {
            // Focusability is fixed once here from the current visibility and changeability. Later
            // rule changes do not update it unless a subclass does.
            fieldView.setFocusable(isInteractive());
            fieldView.setFocusableInTouchMode(isInteractive());
        }
    }

    private void updateDescription() {
        if (viewHolder != null) {
            String description = getDescription();
            // TextUtils.isGraphic rejects whitespace-only text, so a description of "  " is
            // treated as absent.
            if (description != null && TextUtils.isGraphic(description)) {
                viewHolder.setDescriptionText(description);
                // The description is shown through the error line of the holder. This is why
                // reset() hides it again with setVisibility(GONE).
                viewHolder.setErrorVisibility(View.VISIBLE);
            } else {
                viewHolder.setErrorVisibility(View.GONE);
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (rootView != null) {
            rootView.setEnabled(enabled);
            // updateViewHolder dereferences the holder without a null check. This call relies on
            // rootView being non-null only when viewHolder is non-null.
            updateViewHolder(viewHolder, null, 0);
        }
    }

    /**
     * resets validation errors
     */
    public void reset() {
        validators.reset();
        priceValue = null;
        // Mode 0 only refreshes the text color and enabled state. This call assumes a non-null
        // view holder.
        updateViewHolder(viewHolder, null, 0);

        ViewHolder viewHolder = getViewHolder();
        if (viewHolder != null) {
            viewHolder.setErrorText(null);
            viewHolder.setVisibility(View.GONE);
        }
    }

    /**
     * stop loading indicator
     * <p>
     * see {@link #isLoading}
     * </p>
     */
    public void stopLoading() {
        loading = false;
    }

    /**
     * start loading indicator
     * <p>
     * see {@link #isLoading}
     * </p>
     */
    public void startLoading() {
        loading = true;
    }

    /**
     * This method should return the user entered value, or if none - default_value.
     *
     * @return the user value
     */
    public String getValue() {
        return value;
    }

    public String getFieldName() {
        return fieldView.getModel().getName();
    }

    public String getFieldId() {
        return fieldView.getModel().getLabel();
    }

    /**
     * Return true if this field has a value stored
     *
     * @return true if the value of this view type has a set value.
     */
    public boolean hasValue() {
        return value != null;
    }

    /**
     * Called when the value should be updated.
     * <p>
     * Pricing info should be revalidated.
     * </p>
     *
     * @param value the value to set
     */
    public void updateValue(String value) {
        setValueInternal(value, true);
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * This method is called after the user has entered data being validated through the form
     * validators.
     *
     * @param value user text input value
     */
    public void setValueInternal(String value, boolean refreshView) {
        // pendingValue is visible to validators only during onCompleted, through
        // getDisplayValue(true) and isValueEmpty(true). The finally block clears it even if a
        // validator throws.
        pendingValue = value;
        ValidationError error;
        try {
            // This validates silently against the pending value. On failure the new value is not
            // stored, and only the message hook is called.
            error = onCompleted(true);
        } finally {
            pendingValue = null;
        }
        if (error != null) {
            onValueChanged(error.getErrorMessage());
        } else {
            setValueAndRefresh(value, refreshView);
        }
    }

    public void setTextValue(String value) {
        setValueAndRefresh(value, true);
    }

    /**
     * Stores the value, clears correction and error texts and notifies the field view if the
     * value changed.
     *
     * @param value       the new value
     * @param refreshView true to show the value in the view holder
     */
    public void setValueAndRefresh(String value, boolean refreshView) {
        // The old value is captured before reset() and the assignment, so the change notification
        // compares against the previous value.
        String oldValue = getValue();
        if (viewHolder != null) {
            viewHolder.setCorrectionText("");
            viewHolder.setCorrectionVisibility(View.GONE);
        }
        // reset() clears validator state and priceValue, so any earlier error or price message
        // disappears on every value change.
        reset();
        this.value = value;
        if (refreshView) {
            updateViewHolder(viewHolder, value, 1);
        }
        // This is a null-safe comparison. fieldView is notified only when the value actually
        // changes, for example null to "a", but not "a" to "a".
        if (value == null ? oldValue != null : !value.equals(oldValue)) {
            fieldView.notifyValueChanged();
        }
    }

    /**
     * Associate text with price correction
     */
    public void setHelperText(CharSequence message) {
        if (viewHolder != null) {
            viewHolder.setCorrectionText(message);
            viewHolder.setCorrectionVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears and hides the price correction text.
     */
    public void hideHelperText() {
        if (viewHolder != null) {
            viewHolder.setCorrectionText("");
            viewHolder.setCorrectionVisibility(View.GONE);
        }
    }

    /**
     * Opens the given fragment through the client, adding this field's identifier to its
     * arguments if not present yet.
     *
     * @param fragment the dialog fragment
     * @param aTag     A String identifying the dialog inside the Fragment system.
     */
    public void openFragment(Fragment fragment, String aTag) {
        Bundle bundle = fragment.getArguments();

        if (bundle == null) {
            bundle = new Bundle();
            fragment.setArguments(bundle);
        }
        // An existing ARG_FIELD set by the caller is kept and not overwritten.
        if (!bundle.containsKey(BaseFragment.ARG_FIELD)) {
            bundle.putParcelable(BaseFragment.ARG_FIELD, new FieldIdentifier(
                    fieldView.getBlock().getProduct().getProductIdentifier(),
                    fieldView.getModel().getRequestBlock(), fieldView.getModel().getName()));
        }

        fieldView.getClient().startFragment(fragment, aTag);
    }

    /**
     * Starts an activity for a result, identified by this field.
     *
     * @param intent      the Intent
     * @param requestCode the identifying requestCode
     */
    public void startActivityForField(Intent intent, int requestCode) {
        fieldView.getClient().startActivityForResult(intent,
                new FieldIdentifier(
                        fieldView.getBlock().getProduct().getProductIdentifier(),
                        fieldView.getModel().getRequestBlock(),
                        fieldView.getModel().getName()), requestCode);
    }

    /**
     * Called when the ViewHolder shall be updated.
     *
     * @param viewHolder The ViewHolder to update.
     */
    public abstract void bindViewHolder(ViewHolder viewHolder);

    /**
     * Gives access to the current ViewHolder.
     * <p>
     * This should only be used to implement custom behavior on the ViewHolder e.g. adjusting ImageView visibility/tint.
     * Normally the abstract method {@link #bindViewHolder(ViewHolder)} should be used.
     * </p>
     *
     * @return {@link ViewHolder}
     */
    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setParent(FieldHandler parent) {
        this.parent = parent;
    }

    /**
     * Called on click event from the container
     *
     * @param v the view clicked
     */
    @Override
    public void onClick(View v) {
        bindViewHolder(viewHolder);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + getFieldName() + " request_block="
                + fieldView.getModel().getRequestBlock() + " value=" + getValue() + "}";
    }

    public FieldHandler getParent() {
        return parent;
    }

    /**
     * Returns a handler for this field; none by default.
     */
    public FieldHandler createFieldHandler() {
        return null;
    }

    /**
     * Indicates, if the field is locked or editable. This implementation checks the changeableIf
     * property and should be overridden to do any additional checks.
     *
     * @return true, if the user is allowed to edit the field.
     */
    public boolean isLocked() {
        // This returns true when the field may be edited, despite the name. A null condition
        // counts as editable.
        return changeableIf == null || changeableIf.isSatisfied();
    }

    /**
     * Indicates, if the field is focusable
     *
     * @return true, if the user can move the focus to the field
     */
    public boolean isInteractive() {
        return isVisible() && isLocked();
    }

    /**
     * @return true if the field is required to be filled
     */
    public boolean isRequired() {
        JsonElement required = fieldView.getModel().getContent().get("required");
        // This parses the JSON text of the element. A JSON true or the string "true" gives true;
        // anything else, such as 1, gives false.
        return required != null && Boolean.valueOf(required.toString());
    }

    public void setLocked(boolean locked) {
        if (locked) {
            // This locks the field unconditionally. Unlocking falls back to the changeableIf rule
            // rather than forcing the field enabled.
            setEnabled(false);
        } else {
            setEnabled(isLocked());
        }
    }

    /**
     * Indicates whether the field content is initializing
     *
     * @return true if the field is still processing data
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * @return true if this field should be visible in the FieldView
     */
    public final boolean isVisible() {
        // Both the explicit flag and the visibility rule must allow the field.
        return visible && (visibleIf == null || visibleIf.isVisible());
    }

    public boolean isVisibleByRule() {
        return visibleIf == null || visibleIf.isVisible();
    }

    /**
     * Should be called when visible is changed to update the view. Sets the view to visible or gone.
     */
    public void updateVisibility() {
        if (rootView != null) {
            if (isVisible()) {
                rootView.setVisibility(View.VISIBLE);
            } else {
                rootView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Call this method to set the visibility property
     *
     * @param visible visibility of this view type
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        updateVisibility();
    }

    /**
     * @return true, if the field is to be saved to favourites
     */
    public boolean isSaveToFavourites() {
        JsonElement saveToFavourites = fieldView.getModel().getContent().get("save_to_favourites");
        return saveToFavourites != null && Boolean.valueOf(saveToFavourites.toString());
    }

    /**
     * @return Description from field configuration
     */
    public String getDescription() {
        return fieldView.getModel().getDescription();
    }

    /**
     * Returns the configured "default" value (null if it is JSON null), or the default string if
     * none is configured.
     */
    public JsonElement getDefaultValue() {
        if (fieldView.getModel().getContent().has("default")) {
            // A "default" key that holds JSON null returns Java null, not JsonNull. A missing key
            // with a null default string returns JsonNull.INSTANCE.
            return fieldView.getModel().getContent().get("default").isJsonNull() ? null :
                    fieldView.getModel().getContent().get("default");
        } else {
            String string = getDefaultString();
            return string == null ? JsonNull.INSTANCE : new JsonPrimitive(string);
        }
    }

    private static ContentItem createVisibleRule(ViewType parent, JsonElement rule) {
        if (!GsonProvider.isJsonNullOrEmpty(rule)) {
            // A new Gson is built for each field, because the deserializer is bound to this
            // specific ViewType.
            Gson visibleIfFactory = new GsonBuilder()
                    .registerTypeAdapter(ContentItem.class, new VisibleIfDeserializer(parent))
                    .create();
            return visibleIfFactory.fromJson(rule, ContentItem.class);
        }
        return new AlwaysVisibleItem(parent);
    }

    /**
     * Providing rules for several fields requesting a rule that is always satisfied can use this
     * default method.
     *
     * @return A default ContentItem that is always visible.
     */
    public ContentItem createDefaultVisibleRule() {
        return new AlwaysVisibleItem(this);
    }

    private static Condition createChangeableRule(JsonElement rule) {
        if (!GsonProvider.isJsonNullOrEmpty(rule)) {
            Gson changeableIfFactory = GsonProvider.getGson();
            return changeableIfFactory.fromJson(rule, Condition.class);
        }
        return new AlwaysCondition();
    }

    /**
     * Provide a string as default text.
     *
     * @see #getDefaultValue()
     */
    public String getDefaultString() {
        return null;
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onResume() {
        // override this!
    }

    /**
     * @param requestCode the request code
     * @param resultCode  the result code
     * @param data        the result data
     * @see #startActivityForField(Intent, int)
     */
    @SuppressWarnings({ "EmptyMethod", "UnusedParameters" })
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // override this if you expect a result
    }

    /**
     * This method gives you the View you provided at the {@link ViewHolder#getContainer}. You
     * could use this for focus actions or other view based proceedings.
     *
     * @return the current root view from the view holder.
     */
    public View getRootView() {
        return rootView;
    }

    public abstract void collectValue(JsonObject resultObject, boolean isDisplayErrorsEnabled,
                                      boolean isUpdatePricingEnabled);

    public void putStringValue(JsonObject resultObject, String value) {
        putRequestValue(resultObject,
                value == null ? JsonNull.INSTANCE : new JsonPrimitive(value));
    }

    public void putRequestValue(JsonObject resultObject, JsonElement element) {
        final String block = fieldView.getModel().getRequestBlock();
        // Fields without a request_block are skipped with a warning, so their value never reaches
        // the result object.
        if (block == null) {
            LogCat.w("ViewType",
                    new StringBuilder("The field \"").append(getFieldName())
                            .append("\" has no request_block").toString());
            return;
        }

        // The cast assumes any existing entry under the block name is a JsonObject. Other JSON
        // types would throw ClassCastException.
        JsonObject obj = (JsonObject) resultObject.get(block);
        if (obj == null) {
            obj = new JsonObject();
            resultObject.add(block, obj);
        }
        // The same field name within a block replaces the earlier value.
        obj.add(getFieldName(), element);
    }

    public void forwardEvent(FieldEvent event) {
        if (parent != null) {
            parent.notifyListeners(event);
        }
    }

    public boolean validateAndCollect(boolean isDisplayErrorsEnabled,
                                      List<UnhandledError> collector) {
        // This validates non-silently, using the stored value rather than a pending one.
        ValidationError validationError = onCompleted(false);

        if (validationError != null) {
            if (isDisplayErrorsEnabled) {
                onValueChanged(validationError.getErrorMessage());
                UnhandledError error = onValueChanged(validationError);
                if (collector != null && error != null) {
                    collector.add(error);
                }
            }
            // The return value is true when the field has an error. The error is added to the
            // collector only when errors are displayed and the field is hidden, since
            // onValueChanged returns null for visible fields.
            return true;
        } else {
            reset();
            return false;
        }
    }

    public abstract ViewHolder createViewHolder(LayoutInflater inflater,
                                                FormField formField);

    public void setValueFromJson(JsonElement value) {
        // Null or empty JSON clears the value. Objects and arrays are stored as their JSON text,
        // and primitives as their string form.
        if (GsonProvider.isJsonNullOrEmpty(value)) {
            setTextValue(null);
        } else if (value.isJsonObject() || value.isJsonArray()) {
            setTextValue(value.toString());
        } else {
            setTextValue(value.getAsString());
        }
    }

    public void loadValue() {
        JsonElement val;
        // The stored "value" is used only when isLocked() is false, meaning the field is not
        // changeable. Changeable fields always start from the default.
        if (!isLocked()) {
            val = fieldView.getModel().getContent().get("value");
        } else {
            val = null;
        }

        if (GsonProvider.isJsonNullOrEmpty(val)) {
            val = getDefaultValue();
        }

        setValueFromJson(val);
    }

    public final Context getContext() {
        return fieldView.getContext();
    }

    /**
     * This method is called with validation errors
     *
     * @param message the error message
     */
    public void onValueChanged(String message) {
        // override this!
    }

    /**
     * Called when a price message is received
     *
     * @param correction Price Message
     */
    public void applyPriceMessage(PriceCorrection correction) {
        if (correction instanceof DateCorrection) {
            // Only date corrections rewrite the value. Since setTextValue goes through reset(),
            // this happens before the helper text is shown, so the helper text survives.
            setTextValue(((DateCorrection) correction).getCorrectedValue());
        }

        if (correction.hasGraphicMessage()) {
            setHelperText(correction.getMessage());
        }
    }

    /**
     * Shows the error in the field if it is visible; otherwise returns it as unhandled.
     */
    public UnhandledError onValueChanged(ValidationError error) {
        // Hidden fields cannot display an error, so it is passed back to the caller as unhandled
        // instead.
        if (isVisible()) {
            // A stored priceValue makes hasErrors() true until reset() clears it.
            priceValue = error.getErrorMessage();
            updateViewHolder(viewHolder, error.getErrorMessage(), 2);
            return null;
        } else {
            return new UnhandledError(this, error);
        }
    }

    private ValidationError onCompleted(boolean silent) {
        if (!validators.validate(this, silent)) {
            String validationErrorMessage = validators.formatMessage(this);
            return new ValidationError(fieldView.getModel().getRequestBlock(),
                    fieldView.getModel().getName(), validationErrorMessage);
        }
        return null;
    }

    /**
     * Updates the view holder. Mode 1 shows the given value, mode 2 shows the given error text,
     * any other mode only refreshes the text color.
     *
     * @param holder the view holder to update
     * @param text   the value or error text
     * @param mode   the update mode
     */
    public void updateViewHolder(ViewHolder holder, String text, int mode) {
        int textColorAttr;
        if (enabled) {
            holder.getContainer().setEnabled(true);
            textColorAttr = android.R.attr.textColorPrimary;
        } else {
            holder.getContainer().setEnabled(false);
            textColorAttr = R.attr.tickeos_text_color_disabled;
        }
        if (mode == 1) {
            holder.setValueText(text);
            holder.setValueTextColor(EosViewUtils.getColorFromAttr(fieldView.getContext(), textColorAttr));
            holder.setErrorText(null);
            holder.setVisibility(View.GONE);
        } else if (mode == 2) {
            // Every displayed error is also reported to the tracker, tagged with the field name.
            TrackerRegistry.getTracker().trackErrorEvent(fieldView.getModel().getName(), text);
            Context context = fieldView.getContext();
            int errorColorAttr = R.attr.tickeos_text_color_error;
            holder.setErrorColor(EosViewUtils.getColorFromAttr(context, errorColorAttr));
            holder.setValueTextColor(EosViewUtils.getColorFromAttr(fieldView.getContext(), errorColorAttr));
            holder.setErrorText(text);
            holder.setVisibility(View.VISIBLE);
        } else {
            holder.setValueTextColor(EosViewUtils.getColorFromAttr(fieldView.getContext(), textColorAttr));
        }
    }

    /**
     * @param includePending if true this method will first try to return a value adjusted to user input
     * @return The user input and if pending from validation. Default value is used, if none.
     */
    public String getDisplayValue(boolean includePending) {
        // With includePending set, this returns only the pending value, which is null outside
        // setValueInternal. The default is not used as a fallback.
        return includePending ? pendingValue : getValue();
    }

    /**
     * see {@link #getDisplayValue}
     */
    public boolean isValueEmpty(boolean includePending) {
        String current = includePending ? pendingValue : getValue();
        // Whitespace-only input counts as empty.
        return current == null || current.trim().length() <= 0;
    }

    public String getPriceValue() {
        return priceValue;
    }

    /**
     * Allows subclasses to save extra information, restored by {@link #onRestoreState(Bundle)}.
     *
     * @param out Bundle for output
     */
    public void onSaveState(Bundle out) {
        // override this method to save extra information
    }

    /**
     * Allows subclasses to restore extra information.
     *
     * @param savedInstanceState Bundle for input
     */
    public void onRestoreState(Bundle savedInstanceState) {
        // override this method to restore extra information
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onHidden() {
        // stub
    }

    public void focusNext() {
        // rootView is dereferenced without a null check. This is only valid for types that create
        // a view holder.
        View nextFocus = rootView.focusSearch(View.FOCUS_DOWN);
        if (nextFocus != null) {
            nextFocus.requestFocus();
            if (nextFocus instanceof FieldView) {
                ViewType nextView = ((FieldView) nextFocus).getViewType();
                nextView.bindViewHolder(nextView.getViewHolder());
            }
        } else {
            // When no next focusable view exists, the soft keyboard is toggled instead.
            InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /**
     * Returns new validator list
     *
     * @return ArrayList of validators
     */
    public ValidatorList createValidators() {
        ValidatorList validatorList = new ValidatorList();
        try {
            JsonElement formValidators = fieldView.getModel().getContent().get("validators");
            if (!GsonProvider.isJsonNullOrEmpty(formValidators)) {
                validatorList.addAll(
                        ValidatorParser.parseValidators(this, formValidators.getAsJsonArray()));
            }
        } catch (Exception e) {
            // A malformed "validators" entry is logged and ignored, so the field keeps whichever
            // validators were added before the failure.
            LogCat.stackTrace("ViewType", "Exception while initialising Validators", e);
        }

        if (isRequired()) {
            Validator requireValidator = null;
            // Only add the required validator if none is configured yet
            for (int i = 0; i < validatorList.size(); i++) {
                Validator iterationValidator = validatorList.get(i);
                // The check matches exact class equality, so subclasses of HiddenFieldValidator do
                // not count. This prevents a duplicate required validator.
                if (iterationValidator.getClass().equals(HiddenFieldValidator.class)) {
                    requireValidator = iterationValidator;
                    break;
                }
            }
            if (requireValidator == null) {
                validatorList.add(new HiddenFieldValidator(this,
                        getResources().getString(R.string.field_required)));
            }
        }

        return validatorList;
    }

    public final Resources getResources() {
        return fieldView.getContext().getResources();
    }

    public final FieldView getFieldView() {
        return fieldView;
    }

    public BaseFragment getNavigator() {
        return fieldView.getClient();
    }

    public final FormField getProduct() {
        return fieldView.getModel();
    }

    public ProductIdentifier getProductIdentifier() {
        return fieldView.getBlock().getProduct().getProductIdentifier();
    }

    /**
     * @param clazz A class which extends this ViewType
     * @param tag   The tag
     * @return The full tracking field source as String
     */
    public String createTag(Class<? extends ViewType> clazz, String tag) {
        return clazz.getName() + "/pident:" + getProductIdentifier() + "/blk:" +
                fieldView.getModel().getRequestBlock() + "/field:" + fieldView.getModel().getName() +
                "/tag:" + tag;
    }

    public ValidatorList getValidatorList() {
        return validators;
    }

    @SuppressWarnings({ "SimplifiableIfStatement", "RedundantIfStatement" })
    public boolean hasErrors() {
        for (int i = 0; i < validators.size(); i++) {
            Validator validator = validators.get(i);
            if (validator.isFailed()) {
                return true;
            }
        }
        // A price or validation error message shown by onValueChanged also counts as an error,
        // even when all validators pass.
        if (priceValue != null) {
            return true;
        }
        return false;
    }

    public void putValueInto(Map<String, String> map, boolean onlyFavorites) {
        if (!hasValue()) {
            return;
        }
        // Only fields actually shown on screen are stored. Both the root view and the field view
        // must be VISIBLE.
        if (rootView == null || rootView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (fieldView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (onlyFavorites && !isSaveToFavourites()) {
            return;
        }
        // The map is keyed by the field label from getFieldId, not by the field name.
        map.put(getFieldId(), getRawValue());
    }

    public String getRawValue() {
        return value;
    }
}
