package de.talnolor.app.menu.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import de.talnolor.app.menu.entries.ClickableMenuEntry;

import java.lang.ref.WeakReference;

/**
 * Receives click events for a {@link View} and passes the {@link ClickableMenuEntry} to the adapter's click listener.
 */
public final class EntryClickListener implements View.OnClickListener {

    public final WeakReference<TalnolorDrawerAdapter> adapterRef;

    public final ClickableMenuEntry entry;

    public EntryClickListener(@NonNull WeakReference<TalnolorDrawerAdapter> adapterRef, @NonNull ClickableMenuEntry entry) {
        this.adapterRef = adapterRef;
        this.entry = entry;
    }

    @Override
    public final void onClick(View v) {
        // The adapter is held weakly so a pending click cannot keep a discarded adapter alive; a
        // click after collection is ignored.
        TalnolorDrawerAdapter adapter = adapterRef.get();
        if (adapter != null) {
            adapter.clickListener.onEntryClicked(v.getContext(), entry);
        }
    }
}
