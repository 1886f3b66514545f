/*
 * Shared base for the drawer and bottom bar providers. It holds the active tag, the navigation
 * handler and a queue of pending entry additions and removals that subclasses apply. A selection
 * is announced as a local broadcast. NavigationMenuBroadcastReceiver, registered only while the
 * menu view is attached, turns that broadcast into updateSelectedItem on the provider.
 */
package de.talnolor.app.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.entries.PendingEntryChange;

import app.talnolor.NavigationMenuUpdater;

public abstract class TalnolorMenuProvider implements NavigationMenuProvider {
    public MainNavigationHandler navigationDelegate;
    public static final String ACTION_TAG_CHANGED = "BROADCAST_DRAWER_ENTRY_CHANGED";
    public static final String EXTRA_CHANGED_TAG = "BROADCAST_DRAWER_ENTRY_NEW_TAG";
    public String activeTag = null;
    /**
     * Holds the queued entry changes until a subclass's applyPendingChanges applies them.
     */
    public final NavigationMenuUpdater navigationMenuUpdater = new NavigationMenuUpdater();

    /**
     * Queues the entry with change code 1, and removal uses code 2; neither touches the visible
     * menu until changes are applied.
     */
    @Override
    public void addEntry(@NonNull NavigationMenuEntry entry) {
        navigationMenuUpdater.pendingChanges.add(new PendingEntryChange(entry, 1));
    }

    /**
     * Final so that every provider announces selections the same way; each attached receiver then
     * updates its own provider.
     */
    @Override
    public final void onItemSelected(Context listenerContext, String tag) {
        Intent broadcastIntent = new Intent(ACTION_TAG_CHANGED);
        broadcastIntent.putExtra(EXTRA_CHANGED_TAG, tag);
        LocalBroadcastManager.getInstance(listenerContext).sendBroadcast(broadcastIntent);
    }

    @Override
    public void removeEntry(@NonNull NavigationMenuEntry entry) {
        navigationMenuUpdater.pendingChanges.add(new PendingEntryChange(entry, 2));
    }

    public class NavigationMenuBroadcastReceiver extends BroadcastReceiver implements View.OnAttachStateChangeListener {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a tag, or arriving while the provider has no content view, are
            // ignored.
            String changedTag = intent.getStringExtra(EXTRA_CHANGED_TAG);

            if (getContentView() != null && changedTag != null) {
                updateSelectedItem(changedTag);
            }
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_TAG_CHANGED);
            LocalBroadcastManager.getInstance(v.getContext()).registerReceiver(this, filter);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            LocalBroadcastManager.getInstance(v.getContext()).unregisterReceiver(this);
        }
    }

    public abstract void updateSelectedItem(String activeTag);

    public abstract void prepareMenu(Context context);

    public abstract View getContentView();
}
