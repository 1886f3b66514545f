package de.rendavia.mticket.view.viewtypes;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.behavior.ViewBehavior;
import de.rendavia.mticket.view.viewholder.TextInputViewHolder;
import de.rendavia.mticket.view.viewholder.ViewHolder;
import de.tickeos.mobile.android.R;

/**
 * View type that displays a label and a text taken from the field content.<br />
 * Clicks and value collection are delegated to an optional behavior.
 */
public class ViewTypeDisplayText extends ViewType implements BehaviorAware {

    // --- private fields ----------------------------------------------------
    private ViewBehavior behavior;

    // --- public fields -----------------------------------------------------
    public boolean hasText;
    /**
     * Both flags are set by the bind methods and must be set before applyLayout runs.
     */
    public boolean hasLabel;

    // --- constructor -------------------------------------------------------
    public ViewTypeDisplayText(final FieldView fieldView) {
        super(fieldView, true);
    } // end constructor

    // --- public methods ----------------------------------------------------

    /**
     * {@inheritDoc} Inflates the view {@code tickeos_layoutfield_display.xml},
     * binds label, the text at key "text" and the additional info from the
     * field model and applies the layout.
     */
    @Override
    public ViewHolder createViewHolder(final LayoutInflater layoutInflater, final FormField fieldModel) {
        // Inflated without attaching; the caller adds the returned holder's view.
        final ViewGroup v = (ViewGroup) layoutInflater.inflate(R.layout.tickeos_layoutfield_display, getFieldView(), false);
        final TextInputViewHolder holder = new TextInputViewHolder(v);

        // Binding order matters: label and text set hasLabel and hasText, which applyLayout reads
        // last.
        this.bindLabel(holder, fieldModel);
        this.bindText(holder, fieldModel);
        this.bindAdditionalInfo(holder, fieldModel);
        this.applyLayout(holder);

        return holder;
    }

    /**
     * Sets the text that is found in the content at key "text" to the given
     * view holder, if it is neither null nor empty.
     */
    @SuppressWarnings("SameReturnValue")
    public void bindText(final ViewHolder viewHolder, final FormField fieldModel) {
        JsonElement textNode;
        if (!fieldModel.getContent().has("text")) {
            return;
        } else {
            textNode = fieldModel.getContent().get("text");
        } // end if

        // A missing, null or empty text leaves hasText false, so the value view is hidden if a
        // label exists.
        if (GsonProvider.isJsonNullOrEmpty(textNode)) {
            return;
        } else {
            // set content
            if (isHtml()) {
                viewHolder.setAdditionalInfoText(Html.fromHtml(textNode.getAsString()));
            } else {
                viewHolder.setAdditionalInfoText(textNode.getAsString());
            } // end if

            // mark view type to have text displayed
            this.hasText = true;
        } // end if
    }

    /**
     * Checks if the label is valid (must at least be graphically visible, see {@link TextUtils#isGraphic(CharSequence)}).<br />
     * If it is valid, it will use the label for the label view.
     *
     * @param viewHolder The view holder.
     * @param fieldModel The field model.
     */
    public void bindLabel(final ViewHolder viewHolder, final FormField fieldModel) {
        // if there is a label defined and the label is valid
        if (fieldModel.getLabel() != null && TextUtils.isGraphic(fieldModel.getLabel())) {
            // inject into view
            viewHolder.setLabelText(fieldModel.getLabel());
            // mark label as drawn
            hasLabel = true;
        } // end if
    } // end bindLabel

    /**
     * Intentionally empty: this type stores no value of its own.
     */
    @Override
    public void setTextValue(final String value) {
        // does not support data storage
    } // end setTextValue

    @Override
    public void updateValue(final String value) {
        // Marked before updating so applyLayout inside updateViewHolder shows the text.
        hasText = true;

        updateViewHolder(getViewHolder(), value,
                1);
    }// end updateValue

    /**
     * Checks if the view type should be capable of parsing HTML.<br />
     * This is read from an attribute "html" with a boolean value.
     *
     * @return If HTML is allowed.
     */
    public boolean isHtml() {
        // The "html" flag comes from product content; absent or empty means plain text.
        if (getProduct().getContent().has("html")) {
            JsonElement html = getProduct().getContent().get("html");
            if (!GsonProvider.isJsonNullOrEmpty(html)) {
                // return the value
                return html.getAsBoolean();
            }
        }

        // otherwise HTML is not allowed
        return false;
    }

    @Override
    public JsonElement getDefaultValue() {
        // use "text" for default value
        if (getProduct().getContent().has("text")) {
            JsonElement value = getProduct().getContent().get("text");
            // An empty or null "text" falls back to an empty string primitive, never null.
            if (!GsonProvider.isJsonNullOrEmpty(value)) {
                return value;
            } // end if
        } // end if
        // set to empty string otherwise
        return new JsonPrimitive("");
    }

    @Override
    public boolean isInteractive() {
        // Display-only rows never take focus.
        return false;
    } // end isFocusable

    /**
     * Decides the layout to satisfactory display text values, i.e. distribution of available space between label view
     * and additional info view.
     *
     * @param viewHolder The view holder.
     */
    public void applyLayout(final ViewHolder viewHolder) {
        // depending on the remaining views make adjustments

        // task 1: display GUI with available views
        if (hasLabel && !hasText) {
            // hide value
            viewHolder.setLabelVisibility(View.VISIBLE);
            // With a label but no text the value view is hidden; with neither, the final branch
            // shows both.
            viewHolder.setAdditionalInfoVisibility(View.GONE);
        } else if (hasText && !hasLabel) {
            // hide label and adjust text alignment
            viewHolder.setLabelVisibility(View.GONE);
            viewHolder.setAdditionalInfoVisibility(View.VISIBLE);
            // Text alone is left-aligned to use the full width; with a label it is right-aligned
            // opposite it.
            viewHolder.getValueView().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            // display normally
            viewHolder.setLabelVisibility(View.VISIBLE);
            viewHolder.setAdditionalInfoVisibility(View.VISIBLE);
            viewHolder.getValueView().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } // end if
    } // end applyLayout

    /**
     * Delegates value collection to the behavior, if there is one.
     */
    @Override
    public void collectValue(JsonObject b, boolean useNullObj, boolean isFavorite) {
        final ViewBehavior behavior = getBehavior();

        LogCat.v(ViewTypeDisplayText.class.getSimpleName(), "putJsonValue behavior=" + behavior
                + " json= " + b
                + " ignoreLocalErrors= " + useNullObj
                + " saveFavourites="
                + isFavorite);
        // Without a behavior this type contributes nothing to the JSON.
        if (behavior != null) {
            behavior.putJsonValue(this, b, useNullObj, isFavorite);
        }
    }// end collectValue

    @Override
    public void bindViewHolder(ViewHolder viewHolder) {
        final ViewBehavior behavior = getBehavior();

        LogCat.v(ViewTypeDisplayText.class.getSimpleName(), "onViewClick behavior=" + behavior);
        if (behavior != null) {
            // Clicks are only meaningful when a behavior was assigned.
            behavior.perform(this);
        }
    } // end bindViewHolder

    @Override
    public void updateViewHolder(final ViewHolder viewHolder, final String text, final int status) {
        // status 1 shows the text, status 2 shows it as error
        if (status == 1) {
            // Status 1 shows the text as a value and hides the error; status 2 shows it as an
            // error; other values do nothing.
            if (isHtml()) {
                viewHolder.setAdditionalInfoText(Html.fromHtml(text));
            } else {
                viewHolder.setAdditionalInfoText(text);
            } // end if
            viewHolder.setValueTextColor(EosViewUtils.getThemeColor(getContext(), android.R.attr.textColorPrimary));
            viewHolder.setErrorText(null);
            viewHolder.setVisibility(View.GONE);
            applyLayout(viewHolder);
        } else if (status == 2) {
            viewHolder.setErrorColor(EosViewUtils.getThemeColor(getContext(), R.attr.tickeos_text_color_error));
            viewHolder.setErrorText(text);
            viewHolder.setVisibility(View.VISIBLE);
        } // end if
    } // end updateViewHolder

    @Override
    public void setBehavior(final ViewBehavior behavior) {
        LogCat.w(ViewTypeDisplayText.class.getSimpleName(), "setBehavior behavior=" + behavior);
        this.behavior = behavior;
    }

    @Nullable
    public ViewBehavior getBehavior() {
        LogCat.v(ViewTypeDisplayText.class.getSimpleName(), "getBehavior mBehavior=" + this.behavior);
        return this.behavior;
    }

    /**
     * Check if a value for additional information can be found.
     * If not, do nothing. Otherwise, shows the additional info view, which opens a dialog with that value when clicked.
     */
    public void bindAdditionalInfo(final ViewHolder viewHolder, final FormField fieldModel) {
        // Absent, null or empty additional info leaves the info view untouched and unclickable.
        if (!fieldModel.getContent().has("additional_info")) {
            return;
        } else {
            final JsonElement additionalInfoValue = fieldModel.getContent().get("additional_info");
            if (GsonProvider.isJsonNullOrEmpty(additionalInfoValue)) {
                return;
            }

            // Make the Text clickable
            if (viewHolder.getAdditionalInfoView() != null) {
                // This null check does not guard the listener below, which calls the same getter
                // again.
                viewHolder.getAdditionalInfoView().setVisibility(View.VISIBLE);
            }

            viewHolder.getAdditionalInfoView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    TrackerRegistry.getTracker().trackButtonEvent(getContext().getString(R.string.tickeos_tracking_product_button_additional_info));
                    androidx.appcompat.app.AlertDialog.Builder holdDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getContext());

                    View contentView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                            R.layout.tickeos_layoutfield_display, null);

                    holdDialogBuilder.setView(contentView);
                    holdDialogBuilder.setPositiveButton(R.string.dialog_set, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialogInterface, final int i) {
                            dialogInterface.dismiss();
                        }
                    });

                    AlertDialog infoDialog = holdDialogBuilder.create();
                    // The dialog must be shown before findViewById, since its content view is only
                    // attached on show.
                    infoDialog.show();

                    ((TextView) infoDialog.findViewById(R.id.tickeos_layout_field_label)).setText(Html.fromHtml(additionalInfoValue.getAsString()));
                    infoDialog.findViewById(R.id.tickeos_layout_field_divider).setVisibility(View.GONE);
                }
            });
        }
    }

} // end class
