/*
 * Auto-complete field that forces one input type in every constructor.
 */
package de.rendavia.mticket.view.edittext;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import de.rendavia.mticket.common.LogCat;

/**
 * Auto-complete text view that does not replace its text with a selected suggestion,
 * the replacement is only logged.
 */
public class EosAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public EosAutoCompleteTextView(Context context) {
        super(context);
        applyInputType();
    }

    public EosAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyInputType();
    }

    public EosAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyInputType();
    }

    /**
     * Single-line text input with each word capitalized. ZoneEditText.configure later overrides
     * this for letter and number zones; alphanumeric zones keep it.
     */
    private void applyInputType() {
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS |
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

    @Override
    public void replaceText(CharSequence text) {
        // Because the superclass call is left out, picking a suggestion leaves the field's text
        // unchanged.
        LogCat.v("EosAutoCompleteTextView", "replaceText: " + text.toString());
    }
}
