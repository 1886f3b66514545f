/*
 * Supplies the app's bottom tab bar as the navigation menu and turns tab taps into navigation.
 * getNavigationMenu inflates the bar once per activity and fills it from a static LiveData list of
 * entries. Entry edits are queued through the inherited updater and only reach that list when
 * applyPendingChanges runs. Tab selection stores the active tag, broadcasts it and then navigates.
 * The broadcast comes back through NavigationMenuBroadcastReceiver, which calls updateSelectedItem
 * to mark the tab on the bar.
 */
package de.talnolor.app.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.entries.SimpleEntry;
import de.talnolor.ui.bottomnavigation.BottomNavigationBar;

import java.util.LinkedList;
import java.util.List;

public class TalnolorBottomNavigationProvider extends TalnolorMenuProvider implements BottomNavigationBar.TabSelectionListener {
    /**
     * Static, so every instance of this provider reads and posts the same entry list; postValue
     * delivers on the main thread later, so getValue straight after a post can still return the
     * old list.
     */
    @NonNull
    private static final MutableLiveData<List<NavigationMenuEntry>>
            bottomNavigationItems = new MutableLiveData<>();
    private BottomNavigationBar bottomNavigationBar;
    public boolean createdByEosCall = false;
    public String externalStack = null;
    public static Parcelable.Creator<TalnolorBottomNavigationProvider> CREATOR = new Parcelable.Creator<TalnolorBottomNavigationProvider>() {
        @Override
        public TalnolorBottomNavigationProvider createFromParcel(Parcel in) {
            return null;
        }

        @Override
        public TalnolorBottomNavigationProvider[] newArray(int size) {
            return new TalnolorBottomNavigationProvider[0];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    /**
     * Returns the first SimpleEntry with the given tag in the current LiveData value, or null when
     * the list is unset or has no such entry; entries of other types are skipped even if their tag
     * matches.
     */
    private SimpleEntry findEntry(@NonNull String tag) {
        List<NavigationMenuEntry> entries = bottomNavigationItems.getValue();

        if (entries != null) {
            for (NavigationMenuEntry entry : entries) {
                if (entry instanceof SimpleEntry && tag.equals(entry.getTag())) {
                    return (SimpleEntry) entry;
                }
            }
        }

        return null;
    }

    /**
     * Works on a copy of the current list, or on an empty list if none is set yet. The queued adds
     * and removals are applied to that copy and the result is posted, so the list the LiveData
     * holds is not touched until the new one replaces it.
     */
    @Override
    public void applyPendingChanges() {
        List<NavigationMenuEntry> entries = bottomNavigationItems.getValue();
        LinkedList<NavigationMenuEntry> entryList;

        if (entries != null) {
            entryList = new LinkedList<>(entries);
        } else {
            entryList = new LinkedList<>();
        }

        navigationMenuUpdater.applyChanges(entryList);
        bottomNavigationItems.postValue(entryList);
    }

    @Override
    public int getDrawerWidth(@NonNull Context context) {
        return 0;
    }

    @NonNull
    public MainNavigationHandler createNavigationHandler(Activity activity) {
        return new MainNavigationHandler(activity);
    }

    @Override
    public int getDrawerWidth(@NonNull Activity activity) {
        return 0;
    }

    @Override
    public View getContentView() {
        return bottomNavigationBar;
    }

    /**
     * Reuses the existing bar only if it was inflated for this same activity; any other activity
     * gets a new navigation handler and a newly inflated bar.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getNavigationMenu(Activity activity, MenuActionDelegate delegate) {
        if (bottomNavigationBar != null && bottomNavigationBar.getContext() == activity) {
            return bottomNavigationBar;
        }

        navigationDelegate = createNavigationHandler(activity);
        bottomNavigationBar = (BottomNavigationBar) LayoutInflater.from(activity).inflate(R.layout.haf_app_bottombar, null);

        // With USE_BOTTOM_NAVIGATION off, the bar is hidden and the field is cleared, so this
        // method returns null and the later registration and prepareMenu calls do nothing.
        if (bottomNavigationBar != null) {
            if (MainConfig.instance.getBoolean("USE_BOTTOM_NAVIGATION", false)) {
                // prepareMenu runs before the listener is set, so filling the bar does not call
                // back into onTabSelected.
                prepareMenu(activity);
                bottomNavigationBar.setTabSelectedListener(this);
                bottomNavigationBar.setVisibility(View.VISIBLE);
            } else {
                bottomNavigationBar.setVisibility(View.GONE);
                bottomNavigationBar = null;
            }
        }

        registerForSelectedItemUpdates();

        return bottomNavigationBar;
    }

    /**
     * Renaming is queued as a removal plus an add of a copy that keeps tag, priority, background,
     * text colour and icon (resolved with the given context). Nothing changes on screen until
     * applyPendingChanges; an unknown tag is ignored.
     */
    public void modifyEntry(Context context, @NonNull String tag, @NonNull String newName) {
        SimpleEntry entry = findEntry(tag);

        if (entry == null) {
            return;
        }

        removeEntry(entry);

        addEntry(new SimpleEntry(
                entry.getTag(),
                entry.getPriority(),
                entry.getBackgroundRes(),
                newName,
                entry.getTextColorRes(),
                entry.getIcon(context)
        ));
    }

    /**
     * A reselect of the current tab resets that tab's navigation. While "ticket_shop" is active,
     * reselects are ignored.
     */
    @Override
    public void onTabReselected(Context alertContext, String tag) {
        if ("ticket_shop".equals(activeTag)) {
            return;
        }

        if (activeTag != null && activeTag.equals(tag)) {
            navigationDelegate.performNavigationReset(activeTag);
        }
    }

    /**
     * Selecting the tab that is already active does nothing. Otherwise activeTag is set before the
     * broadcast and before navigating, so both of them see the new tag.
     */
    @Override
    public void onTabSelected(Context listenerContext, String tag) {
        if (activeTag == null || !activeTag.equals(tag)) {
            activeTag = tag;
            onItemSelected(listenerContext, activeTag);
            navigationDelegate.performNavigation(listenerContext, activeTag);
        }
    }

    @Override
    public void onTabUnselected(Context alertContext, String tag) {
    }

    @Override
    public void prepareMenu(Context context) {
        if (bottomNavigationBar == null) {
            return;
        }

        // Stores the built entries in the shared LiveData and hands the LiveData itself, not a
        // list, to the bar.
        bottomNavigationItems.postValue(BottomNavigationBuilder.getEntries(context));

        // When the provider was created for the ticket shop flow, the bar is switched to external
        // mode and externalStack becomes the active tag.
        if (createdByEosCall) {
            bottomNavigationBar.setExternal(true, externalStack);
            activeTag = externalStack;
        }

        bottomNavigationBar.setEntries(bottomNavigationItems);
    }

    public void registerForSelectedItemUpdates() {
        if (bottomNavigationBar != null) {
            bottomNavigationBar.addOnAttachStateChangeListener(new NavigationMenuBroadcastReceiver());
        }
    }

    @Override
    public void updateSelectedItem(String activeTag) {
        // Selection updates are dropped entirely when bottom navigation is disabled, and activeTag
        // then stays unchanged.
        if (MainConfig.instance.getBoolean("USE_BOTTOM_NAVIGATION", false)) {
            this.activeTag = activeTag;

            if (bottomNavigationBar != null && activeTag != null) {
                bottomNavigationBar.selectTab(activeTag, false, true);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
