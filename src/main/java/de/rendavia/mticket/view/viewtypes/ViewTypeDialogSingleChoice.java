/*
 * Presents a field as a single-choice list in an alert dialog, built from the "choices" array in
 * the field model's content. Picking a list item either applies that choice directly or, for a
 * choice that carries an input field, opens a second dialog whose text must pass the field's
 * length limit and pattern before it becomes the choice's selected field value. The selected
 * choice is the shared state: applyPriceMessage, setTextValue and onRestoreState set it, while
 * getValue, getRawValue, collectValue and putValueInto read it. Incoming values are parsed as a
 * key optionally followed by "|" and a field value.
 */
package de.rendavia.mticket.view.viewtypes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.helper.PhpPatternCompiler;
import de.rendavia.mticket.helper.TextGraphicCheck;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.validator.HiddenFieldValidator;
import de.rendavia.mticket.view.validator.Validator;
import de.rendavia.mticket.view.viewholder.ViewHolder;
import de.rendavia.mticket.view.viewtypes.content.Choice;
import de.tickeos.mobile.android.R;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewTypeDialogSingleChoice extends AlertDialogViewType {

    //the key for selected choice that will be stored in bundle during config change to be restored
    private static final String TAG_CHOICE_KEY = ViewTypeDialogSingleChoice.class.getName() + ".TAG_CHOCIE_KEY";
    /**
     * Filled lazily by getChoices or directly by loadChoices; item indexes in the dialog refer to
     * positions in this list.
     */
    private List<Choice> choices;
    /**
     * Currently chosen choice, or null for no value; findChoice checks it before scanning the
     * list.
     */
    private Choice selected;
    //the container which will be used to build an alert dialog with input view to enter a customized value
    private ViewGroup container;
    // the input view to enter customized value
    private EditText  input;
    /**
     * Set by showInputDialog and written by its positive-button check when the length or pattern
     * test fails.
     */
    private TextView errorView;

    public ViewTypeDialogSingleChoice(FieldView view) {
        super(view);
        // Runs in the constructor so the required message is in place before any validation
        // happens.
        checkRequired();
    }

    private void checkRequired() {
        // Only a HiddenFieldValidator is adjusted; when its message has no graphic characters
        // according to TextGraphicCheck, it gets the generic field_required text instead.
        int index = getValidatorList().indexOfClass(HiddenFieldValidator.class);
        if (index >= 0) {
            Validator validator = (HiddenFieldValidator) getValidatorList().get(index);
            if (!TextGraphicCheck.isGraphic(validator.getMessage())) {
                validator.setMessage(getContext().getString(R.string.field_required));
            }
        }
    }

    /**
     * @return a list of choices which this view type can show as a list.
     */
    public List<Choice> getChoices() {
        // An empty list is cached as well, so loading happens once unless loadChoices is called
        // again.
        if (choices == null) {
            choices = loadChoices();
        }
        return choices;
    }

    @Override
    public void updateValue(String value) {
        // Only apply the value if a matching choice exists
        boolean hasChoice = (findChoice(parseChoice(value).getKey()) != null);
        if (hasChoice) {
            setTextValue(value);
        }
    }

    @Override
    public String getRawValue() {
        // Shown text is the choice's display value, while getValue returns the composite key used
        // for requests.
        return selected != null ? selected.getDisplayValue() : null;
    }

    @Override
    public String getValue() {
        return selected != null ? selected.getCompositeKey() : null;
    }

    @Override
    public String getDialogMessage() {
        return getValue();
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // The same listener serves the dialog buttons (negative constants) and list items (their
        // index, zero or more).
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                //nothing
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // The negative button is labelled delete in buildDialog and clears both the value
                // and the selection.
                applyPriceMessage((Choice) null);
                dialog.dismiss();
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                //nothing
                break;
            default:
                // Bounds check keeps an index from a list that has since changed from throwing.
                if (whichButton >= 0 && whichButton < this.getChoices().size()) {
                    reset();
                    Choice choice = this.getChoices().get(whichButton);
                    // Choices with an input field always go through the input dialog; a plain
                    // choice that is already selected (same object) is not applied again.
                    if (choice != null && choice.hasField()) {
                        // if a choice has a field(input field) to add customized value, show the input dialog
                        this.showInputDialog(choice);
                    } else if (choice != this.selected) {
                        //if selected choice has no field for customized value, apply this choice
                        this.applyPriceMessage(choice);
                    }
                }
                break;
        }
    }

    /**
     * The anonymous listener in showInputDialog reads the views through these, so it always sees
     * the ones set by the latest showInputDialog call.
     */
    public static EditText getInput(ViewTypeDialogSingleChoice choice) {
        return choice.input;
    }

    public static TextView getErrorView(ViewTypeDialogSingleChoice choice) {
        return choice.errorView;
    }

    /**
     * @return List of choices that this view type has. Choices are loaded according to field model content
     */
    public List<Choice> loadChoices() {
        List<Choice> setC = new ArrayList<>();
        JsonElement choices = getFieldView().getModel().getContent().get("choices");
        // A missing, empty or non-array "choices" entry yields an empty list.
        if (!GsonProvider.isJsonNullOrEmpty(choices) && choices.isJsonArray()) {
            for (JsonElement choice : choices.getAsJsonArray()) {
                try {
                    // Malformed entries are logged and skipped, so this list can be shorter than
                    // the JSON array.
                    setC.add(Choice.fromJson(choice));
                } catch (JsonParseException e) {
                    LogCat.stackTrace("ViewTypeDialogSingleChoice", "createChoices", e);
                }
            }
        }
        // Overwrites any cached list, so later lookups and dialog indexes use the fresh one.
        this.choices = setC;
        return setC;
    }

    @Override
    public void onSaveState(Bundle bundle) {
        // Only the key is saved, not the entered field value; nothing is written when nothing is
        // selected.
        if(selected != null){
            String keyString = selected.getKey();
            bundle.putString(createTag(ViewTypeDialogSingleChoice.class, TAG_CHOICE_KEY), keyString);
        }
    }

    /**
     * this method shows an alert dialog with an input view to enter an customized value.
     * the input view must be filled with the value to check validity, then reassigned to it's related choice as field value
     *
     * @param choice : the related choice that it's input is shown.
     */
    public void showInputDialog(final Choice choice) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this.getContext());
        alert.setTitle(choice.getField().getLabel());
        // Inflated with the field view as parent only for layout parameters; it is not attached to
        // it.
        this.container = (LinearLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.field2_dialog, getFieldView(), false);
        String hint = choice.getField().getHint();
        if (hint != null && hint.length() > 0) {
            TextView hintView = container.findViewById(R.id.field2_hint);
            hintView.setText(choice.getField().getHint());
            hintView.setVisibility(View.VISIBLE);
        }
        this.input = container.findViewById(R.id.field2_input);
        // Prefills the input with the value entered earlier for this choice.
        this.input.setText(choice.getSelectedFieldValue());
        this.errorView = container.findViewById(R.id.field2_error);
        alert.setView(container);

        final DialogInterface.OnClickListener cl = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String value = getInput(ViewTypeDialogSingleChoice.this).getText().toString();
                // A length of 0 means no limit; e.g. with length 5, "abcdef" (6 chars) sets the
                // error text and returns without closing the dialog.
                if (choice.getField().getLength() != 0 && value.length() > choice.getField().getLength()) {
                    getErrorView(ViewTypeDialogSingleChoice.this)
                        .setText(R.string.field2_too_long);
                    return;
                }

                // The PHP-style pattern must match the whole input, since matches() is used rather
                // than find().
                if (choice.getField().getPattern() != null && choice.getField().getPattern().length() > 0) {
                    Pattern pattern = PhpPatternCompiler.compilePhpPattern(choice.getField().getPattern());
                    Matcher matcher = pattern.matcher(value);
                    if (!matcher.matches()) {
                        getErrorView(ViewTypeDialogSingleChoice.this).setText(
                                R.string.field2_no_regex_match);
                        return;
                    }
                }
                // The value is stored on the choice only after both checks pass, then the choice
                // becomes the selection.
                choice.setSelectedFieldValue(value);
                applyPriceMessage(choice);

                dialog.dismiss();
            }
        };
        alert.setPositiveButton(R.string.dialog_set, cl);
        DialogInterface.OnClickListener neutralListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        alert.setNegativeButton(R.string.dialog_cancel, neutralListener);
        // Buttons exist only after show(), so getButton must come after it.
        final AlertDialog ad = alert.create();
        ad.show();

        EosViewUtils.moveCursorToEnd(input);

        // Replaces the builder-installed handler, which closes the dialog on any click, with a
        // DialogButtonListener wrapping cl, so a failed check in cl can leave the dialog open.
        Button okButton = ad.getButton(DialogInterface.BUTTON_POSITIVE);
        DialogViewType.DialogButtonListener dialoglistener = new DialogViewType.DialogButtonListener(ad, cl, DialogInterface.BUTTON_POSITIVE);
        okButton.setOnClickListener(dialoglistener);
    }

    @Override
    public void putValueInto(Map<String, String> put, boolean collectOnlyPropertiesHashValues) {
        if (selected != null) {
            String key = getFieldId();
            // When only favourites-hash values are collected, the value is written only for fields
            // saved to favourites.
            if (!collectOnlyPropertiesHashValues || isSaveToFavourites()) {
                put.put(key, selected != null ? selected.getDisplayValue() : null);
            }
        }
    }

    public Choice perform() {
        return this.selected;
    }

    @Override
    public void collectValue(JsonObject forCollection, boolean forValidation, boolean forRelevant) {
        if (selected != null) {
            // Nothing is added when no choice is selected.
            putStringValue(forCollection, selected.getCompositeKey());
        }
    }

    @Override
    public void updateViewHolder(ViewHolder viewHolder, String value, int hint) {
        // With hint 1 a known key is replaced by the choice's label; unknown keys are passed on
        // unchanged.
        Choice choice = this.findChoice(value);
        String text = value;
        if (choice != null) {
            if (hint == 1) {
                text = choice.getValue();
            }
        }
        super.updateViewHolder(viewHolder, text, hint);
    }

    public Choice findChoice(String key) {
        // A null key yields null; the selected choice is returned before the list so its entered
        // field value is kept.
        if (key == null) {
            return null;
        }
        if (this.selected != null && this.selected.getKey().equals(key)) {
            return this.selected;
        }
        for (Choice choice : this.getChoices()) {
            if (choice.getKey().equals(key)) {
                return choice;
            }
        }

        return null;
    }

    @Override
    public AlertDialog.Builder buildDialog(AlertDialog.Builder builder) {
        // Only optional fields get delete and cancel buttons, both routed to onClick above.
        if (!this.getFieldView().isRequired()) {
            builder.setNegativeButton(this.getContext().getResources().getString(R.string.dialog_delete), this);
            builder.setNeutralButton(this.getContext().getResources().getString(R.string.dialog_cancel), this);
        }
        List<Choice> choices = this.getChoices();
        // Labels are in getChoices order, so the item index in onClick maps straight back to the
        // choice.
        String[] choiceTexts = new String[choices.size()];
        for (int i = 0; i < choiceTexts.length; i++) {
            choiceTexts[i] = choices.get(i).getValue();
        }
        builder.setItems(choiceTexts, this);
        return builder;
    }

    /**
     * @param keyString is the key representation of a choice, as a string.
     * @return choice
     */
    private static Choice parseChoice(String keyString) {
        // Splits at the first "|": "opt|12" gives key "opt" and field value "12", "a|b|c" gives
        // "a" and "b|c", and "opt" gives key "opt" with a null field value.
        int index = keyString.indexOf("|");
        String key = keyString;
        String value = null;
        if (index >= 0) {
            key = keyString.substring(0, index);
            value = keyString.substring(index + 1);
        }
        // Temporary choice with no label, used only to carry the key and field value.
        Choice choice = new Choice(key, null);
        choice.setSelectedFieldValue(value);
        return choice;
    }

    @Override
    public void onRestoreState(Bundle bundle) {
        //Restore selected choice
        String keyString = bundle.getString(createTag(ViewTypeDialogSingleChoice.class, TAG_CHOICE_KEY));
        // A saved key that no longer matches any choice is ignored.
        if (keyString != null) {
            Choice choice = findChoice(keyString);
            if (choice != null) {
                this.selected = choice;
                // Hint 1 makes updateViewHolder show the choice's label.
                updateViewHolder(getViewHolder(), choice.getValue(), 1);
            }
        }
    }

    @Override
    public void setTextValue(String value) {
        // The raw value is stored before lookup, so it is kept even if no choice matches.
        setValueAndRefresh(value, true);
        Choice choice = null;
        if (value == null) {
            this.selected = null;
            return;
        }

        // Lookup order is by key (copying the entered field value), then, for values without "|",
        // by label of the current selection, then by label in the list; e.g. "Adult" that is only
        // a label is found in the list scan.
        Choice selectChoice = parseChoice(value);
        choice = this.findChoice(selectChoice.getKey());
        if (choice != null) {
            choice.setSelectedFieldValue(selectChoice.getSelectedFieldValue());
        } else if (value.contains("|")) {
            //nothing
        } else if (this.selected != null && this.selected.getValue().equals(value)) {
            choice = this.selected;
        } else {
            for (Choice listChoice : this.getChoices()) {
                if (listChoice.getValue().equals(value)) {
                    choice = listChoice;
                    break;
                }
            }
        }

        // Without a match the selection becomes null.
        if (choice == null) {
            LogCat.w("ViewTypeDialogSingleChoice", "setChoiceByKeyString: No choice found! choice=" + choice + " keyString=" + value);
        }
        this.selected = choice;
    }

    /**
     * sets a given choice as selected choice and updates the field value with its composite key
     *
     * @param choice : the given choice to be applied
     */
    public void applyPriceMessage(Choice choice) {
        // Null clears the stored value; otherwise the composite key is stored before the selection
        // changes.
        if (choice == null) {
            setValueAndRefresh(null, true);
        } else {
            setValueInternal(choice.getCompositeKey(), true);
        }
        this.selected = choice;
    }
}
