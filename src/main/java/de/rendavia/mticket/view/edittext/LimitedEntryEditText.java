/*
 * Checks every text change against a validity rule that subclasses supply and reports the result
 * to the entry listener. The class registers itself as the field's text watcher when it is
 * attached to a window and unregisters when detached, so no callbacks arrive while it is detached.
 * The listener is cast to ZoneCompoundView for each call.
 */
package de.rendavia.mticket.view.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import de.rendavia.mticket.view.edittext.zone.ZoneCompoundView;

/**
 * This class fires entry events to the entry listener for each text change.
 */
public abstract class LimitedEntryEditText extends BaseEditText implements TextWatcher {

    public EntryListener entryListener;

    public LimitedEntryEditText(Context context) {
        super(context);
    }

    public interface EntryListener {
    }

    public void setEntryListener(EntryListener entryListener) {
        this.entryListener = entryListener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so re-attaching does not add the
        // watcher twice.
        getAutoCompleteView().addTextChangedListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getAutoCompleteView().removeTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        return;
    }

    public abstract boolean isValid(CharSequence s);

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A null listener silences all reports, which ZoneCompoundView.setValue relies on to fill
        // a zone without triggering its own callbacks.
        if (entryListener != null && s != null) {
            if (isValid(s)) {
                ((ZoneCompoundView) entryListener).onValidText(s.toString());
            } else {
                ((ZoneCompoundView) entryListener).onInvalidText(s.toString());

            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        return;
    }
}
