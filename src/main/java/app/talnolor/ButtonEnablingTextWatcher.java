/*
 * Enables the owner's button only while the watched text is non-empty, re-checking after every
 * edit; the before-change and on-change callbacks do nothing.
 */
package app.talnolor;

import android.text.Editable;
import android.text.TextWatcher;

public final class ButtonEnablingTextWatcher implements TextWatcher
{
    public final SearchInputOwner owner;


    public ButtonEnablingTextWatcher(SearchInputOwner searchInputOwner)
    {
        owner = searchInputOwner;
    }

    public final void afterTextChanged(Editable editable)
    {
        // Length zero disables the button, so clearing the field by any means turns it off again.
        owner.button.setEnabled(editable.length() != 0);
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
