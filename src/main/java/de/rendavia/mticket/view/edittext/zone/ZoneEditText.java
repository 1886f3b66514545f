/*
 * Single zone field configured with a length range and a character mode.
 */
package de.rendavia.mticket.view.edittext.zone;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;

import de.rendavia.mticket.view.edittext.LimitedEntryEditText;

public class ZoneEditText extends LimitedEntryEditText {

    private int minLength = 0;
    private int maxLength = 0;
    private InputMode inputMode = InputMode.ALPHANUMERIC;

    public enum InputMode {
        LETTERS, NUMERIC, ALPHANUMERIC
    }

    public ZoneEditText(Context context) {
        super(context);
    }

    public void configure(int minLength, int maxLength, String inputModeString) {
        this.minLength = minLength;
        this.maxLength = maxLength;
        try {
            // Parsed ignoring case, so "numeric" selects NUMERIC. A null or unknown string throws,
            // and the catch falls back to ALPHANUMERIC.
            inputMode = InputMode.valueOf(inputModeString.toUpperCase());
        } catch (Exception e) {
            inputMode = InputMode.ALPHANUMERIC;
        }
        // set input type
        switch (inputMode) {
            case LETTERS:
                // Text class with the capitalisation flag.
                setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                break;
            case NUMERIC:
                setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case ALPHANUMERIC:
            default:
                // do nothing
                break;
        }

        // set input filter
        InputFilter[] filters = new InputFilter[]{
                new CharacterTypeFilter(inputMode),
                new MaxLengthFilter(this.maxLength)
        };
        // This replaces any filters already set on the field, so calling configure again does not
        // stack filters.
        getAutoCompleteView().setFilters(filters);

    }

    @Override
    public boolean isValid(CharSequence s) {
        // Both bounds are inclusive. Unlike MaxLengthFilter and updateButtons, this method treats
        // a maxLength of 0 as a real limit, so only empty text is valid then.
        return s.length() <= maxLength && s.length() >= minLength;
    }
}
