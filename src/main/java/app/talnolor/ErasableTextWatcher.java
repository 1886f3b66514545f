/*
 * Keeps an ErasableEditText's clear icon and end padding in step with whether the field holds
 * text. On every change, non-empty text shows the icon and sets the end padding to the given
 * endPadding. Empty text hides the icon and makes the end padding equal to the start padding.
 * After each edit, the hasText flag is set to false.
 */
package app.talnolor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import de.talnolor.ui.view.ErasableEditText;

public final class ErasableTextWatcher
    implements TextWatcher
{

    public final ErasableEditText editText;
    public final int endPadding;

    @Override
    public final void afterTextChanged(Editable editable)
    {
        editText.hasText = false;
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        boolean flag;
        if (charsequence == null || charsequence.length() == 0)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        // This negates flag. For example, the text "ab" gives flag false and hasContent true,
        // while null or "" gives hasContent false.
        boolean hasContent = flag ^ true;
        int visibility;
        if (hasContent)
        {
            visibility = View.VISIBLE;
        } else
        {
            // INVISIBLE, unlike GONE, keeps the icon's space in the layout, so the surrounding
            // views don't move.
            visibility = View.INVISIBLE;
        }
        editText.clearIcon.setVisibility(visibility);
        View field = editText.editText;
        int start = field.getPaddingStart();
        int top = editText.editText.getPaddingTop();
        int end;
        if (hasContent)
        {
            end = endPadding;
        } else
        {
            // When the field is empty, the end padding mirrors the start padding. When it has
            // text, it reserves endPadding, presumably space for the clear icon.
            end = editText.editText.getPaddingStart();
        }
        field.setPaddingRelative(start, top, end, editText.editText.getPaddingBottom());
    }

    public ErasableTextWatcher(ErasableEditText erasableedittext, int i)
    {
        editText = erasableedittext;
        endPadding = i;
    }
}
