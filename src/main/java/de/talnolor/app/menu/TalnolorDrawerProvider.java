/*
 * Supplies the side drawer as the navigation menu and keeps its entries, selection, push badges
 * and banners up to date. getNavigationMenu builds the drawer view once per activity. In doing so
 * it prepares the shared entry list, wraps the adapter with a header and finds the banner
 * placeholders. It also attaches listeners that refresh push status and selection while the view
 * is attached. Clicks go either to an entry's PendingIntent or to tag based navigation. Push
 * status is read on a background thread and applied to the adapter entries on the UI thread.
 */
package de.talnolor.app.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.window.layout.WindowMetrics;
import androidx.window.layout.WindowMetricsCalculator;

import de.talnolor.app.menu.adapter.DrawerEntryHolder;
import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;
import de.talnolor.app.menu.entries.ClickableMenuEntry;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.spf.R;
import de.talnolor.trm.TrmBannerPosition;
import de.talnolor.trm.TrmLocationType;
import de.talnolor.trm.TrmService;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ConcurrencyUtils;
import de.talnolor.utils.ViewUtils;

import app.talnolor.AppLifecycle;
import app.talnolor.PushStore;
import app.talnolor.HeaderWrappedAdapter;
import app.talnolor.RssChannelRepository;

import java.util.Collections;
import java.util.List;

public class TalnolorDrawerProvider extends TalnolorMenuProvider implements TalnolorDrawerAdapter.OnEntryClickListener {
    /**
     * Delegate from the latest getNavigationMenu call; it is used to close the menu on every entry
     * click.
     */
    private MenuActionDelegate menuDelegate;
    @Nullable
    private View content;
    /**
     * Banner slots looked up in getNavigationMenu; the top slot lives in the list header, the
     * other two in the drawer layout.
     */
    private ViewGroup trmTopPlaceholder;
    private ViewGroup trmBottomPlaceholder;
    private ViewGroup trmLoyaltyPlaceholder;
    private final TalnolorDrawerAdapter drawerAdapter = new TalnolorDrawerAdapter(this);
    public static Parcelable.Creator<TalnolorDrawerProvider> CREATOR = new Parcelable.Creator<TalnolorDrawerProvider>() {
        @Override
        public TalnolorDrawerProvider createFromParcel(Parcel in) {
            return null;
        }

        @Override
        public TalnolorDrawerProvider[] newArray(int size) {
            return new TalnolorDrawerProvider[0];
        }
    };

    /**
     * Drawer width cap is the default increment times a float dimension, truncated to int: for
     * example 56 px × 5.0 gives 280 px.
     */
    private int getDrawerMaximumWidth(@NonNull Context context) {
        int increment = context.getResources().getDimensionPixelSize(R.dimen.haf_android_default_increment);

        TypedValue multiplierValue = new TypedValue();
        context.getResources().getValue(R.dimen.haf_android_drawer_defincr_multiplier, multiplierValue, true);

        return (int) (increment * multiplierValue.getFloat());
    }

    /**
     * Navigates only for a non-null tag that differs from the active one and only when a handler
     * exists, so tapping the current entry does nothing.
     */
    private void handleClickByTag(@NonNull final Context listenerContext, @Nullable final String tag) {
        if (tag != null && !tag.equals(activeTag) && navigationDelegate != null) {
            navigationDelegate.performNavigation(listenerContext, tag);
        }
    }

    private void handleClickWithPendingIntent(@NonNull PendingIntent intent) {
        // A cancelled PendingIntent is ignored and the click then has no effect.
        try {
            intent.send();
        } catch (PendingIntent.CanceledException ignored) {
        }
    }

    /**
     * Queued adds and removals are applied to the adapter's current entries, and the result is set
     * back on the adapter.
     */
    @Override
    public void applyPendingChanges() {
        List<NavigationMenuEntry> menuEntries = drawerAdapter.getEntries();
        navigationMenuUpdater.applyChanges(menuEntries);
        drawerAdapter.setEntries(menuEntries);
    }

    @Override
    public int getDrawerWidth(@NonNull Context context) {
        // Only an Activity can be measured, so any other context gets the configured maximum
        // width.
        if (context instanceof Activity) {
            return getDrawerWidth((Activity) context);
        } else {
            return getDrawerMaximumWidth(context);
        }
    }

    @Override
    public int getDrawerWidth(@NonNull Activity activity) {
        WindowMetrics metrics = WindowMetricsCalculator.Companion.getOrCreate().computeCurrentWindowMetrics(activity);
        // Usable width is the window width minus the action bar height, capped by the maximum. For
        // example, 1080 − 168 = 912 against a 1120 cap gives 912.
        int usableWidth = metrics.getBounds().width() - ViewUtils.getActionBarHeight(activity);

        return Math.min(usableWidth, getDrawerMaximumWidth(activity));
    }

    @Override
    public View getContentView() {
        return content;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getNavigationMenu(Activity activity, MenuActionDelegate delegate) {
        // The delegate is replaced on every call, even when the existing view is reused.
        menuDelegate = delegate;

        if (content == null || content.getContext() != activity) {
            navigationDelegate = new MainNavigationHandler(activity);
            // Entries are prepared before inflation so the adapter has its active tag set when the
            // list is built.
            prepareMenu(activity);

            content = LayoutInflater.from(activity).inflate(de.talnolor.android.R.layout.haf_nav_drawer_layout, null);

            RecyclerView drawerListView = content.findViewById(de.talnolor.android.R.id.drawer_list);
            HeaderWrappedAdapter adapter = new HeaderWrappedAdapter<>(this.drawerAdapter);
            View headView = LayoutInflater.from(activity).inflate(de.talnolor.android.R.layout.haf_drawer_head, drawerListView, false);

            if (!adapter.headers.contains(headView)) {
                adapter.headers.add(headView);
            }

            drawerListView.setAdapter(adapter);

            trmTopPlaceholder = headView.findViewById(R.id.trm_nav_banner_placeholder_top);
            trmBottomPlaceholder = content.findViewById(R.id.trm_nav_banner_placeholder_bottom);
            trmLoyaltyPlaceholder = content.findViewById(R.id.trm_nav_banner_placeholder_loyalty);

            // These listeners are added only when a new content view is built, so a reused view
            // does not collect duplicates.
            registerForPushUpdates();
            registerForSelectedItemUpdates();
        }
        // Banners are requested on every call, including when the view is reused.
        showTrmBanners(activity);
        return content;
    }

    @Override
    public void onEntryClicked(@NonNull final Context listenerContext, @NonNull ClickableMenuEntry entry) {
        // The menu closes first. An entry with a click intent broadcasts its tag and then fires
        // the intent; an entry without one navigates by tag.
        menuDelegate.hideMenu();
        final PendingIntent clickIntent = entry.getOnClickIntent();

        if (clickIntent != null) {
            if (entry instanceof NavigationMenuEntry) {
                onItemSelected(listenerContext, ((NavigationMenuEntry) entry).getTag());
            }

            handleClickWithPendingIntent(clickIntent);
        } else if (entry instanceof NavigationMenuEntry) {
            handleClickByTag(listenerContext, ((NavigationMenuEntry) entry).getTag());
        }

        // Banners are refreshed and the lifecycle is told about the navigation only when the tag
        // differs from activeTag and the context is an Activity.
        if (entry instanceof NavigationMenuEntry) {
            String selectedTag = ((NavigationMenuEntry) entry).getTag();
            if (!selectedTag.equals(activeTag) && listenerContext instanceof Activity) {
                final Activity activity = (Activity) listenerContext;

                showTrmBanners((Activity) listenerContext);
                AppLifecycle.onNavigation(activity);
            }
        }
    }

    @Override
    public void prepareMenu(Context context) {
        // The shared holder is filled once: built config entries plus any entries already in the
        // holder, sorted. After that the flag is set, so later calls only update the highlighted
        // tag.
        if (!DrawerEntryHolder.getInstance().hasConfigEntries()) {
            List entries = SideDrawerBuilder.getEntries(context);
            entries.addAll(DrawerEntryHolder.getInstance().getEntries());

            Collections.sort(entries);

            DrawerEntryHolder.getInstance().setEntries(entries);
            DrawerEntryHolder.getInstance().setHasConfigEntries(true);
        }

        drawerAdapter.setActiveItemTag(activeTag);
    }

    /**
     * Only queues one removal per current entry; the adapter changes when applyPendingChanges
     * runs.
     */
    public void removeAllEntries() {
        List<NavigationMenuEntry> entries = drawerAdapter.getEntries();

        for (int i = 0; i < entries.size(); i++) {
            removeEntry(entries.get(i));
        }
    }

    @Override
    public void updateSelectedItem(String activeTag) {
        this.activeTag = activeTag;
        drawerAdapter.setActiveItemTag(activeTag);
    }

    private void registerForPushUpdates() {
        if (content != null) {
            content.addOnAttachStateChangeListener(new PushUpdateReceiver());
        }
    }

    private void registerForSelectedItemUpdates() {
        if (content != null) {
            content.addOnAttachStateChangeListener(new NavigationMenuBroadcastReceiver());
        }
    }

    /**
     * The push flags are read off the UI thread, and the adapter is updated back on it.
     */
    public final void updatePushMessageStatus(@NonNull Context context) {
        ConcurrencyUtils.runOnBackgroundThread(() -> refreshPushStatus(this));
    }

    public static void refreshPushStatus(TalnolorDrawerProvider instance) {
        // Push counts as enabled if either push messages or the RSS channel is enabled.
        boolean isPushEnabled = PushStore.getInstance().config.isPushEnabled() || RssChannelRepository.getInstance().channel.isEnabled();
        boolean isHighlightingEnabled = PushStore.getInstance().config.isHighlightEnabled();

        AppUtils.runOnUiThread(() -> {
            List<NavigationMenuEntry> entries = instance.drawerAdapter.getEntries();

            // The badge updater and then the highlight updater process the same entry list before
            // it is set back on the adapter.
            PushEntryUpdater.getBadgeUpdater().updateEntries(
                    isHighlightingEnabled,
                    isPushEnabled,
                    entries
            );

            PushEntryUpdater.getHighlightUpdater().updateEntries(
                    isHighlightingEnabled,
                    isPushEnabled,
                    entries
            );

            instance.drawerAdapter.setEntries(entries);
        });
    }

    /**
     * Relies on the placeholders found by getNavigationMenu for the current content view.
     */
    private void showTrmBanners(Activity activity) {
        final TrmService trmService = AppLifecycle.trmService;

        trmService.addBanner(activity, trmTopPlaceholder, TrmBannerPosition.NAVIGATION_DRAWER_TOP, TrmLocationType.NONE, null);
        trmService.addBanner(activity, trmBottomPlaceholder, TrmBannerPosition.NAVIGATION_DRAWER_BOTTOM, TrmLocationType.NONE, null);
        trmService.addLoyaltyBanner(activity, trmLoyaltyPlaceholder);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    /**
     * While the drawer view is attached, this receiver listens for the notification UI update
     * action and refreshes push status. It refreshes once on attach and unregisters on detach.
     */
    public final class PushUpdateReceiver extends BroadcastReceiver implements View.OnAttachStateChangeListener {
        public final TalnolorDrawerProvider owner = TalnolorDrawerProvider.this;

        @Override
        public void onReceive(final Context context, Intent intent) {
            // The broadcast is handled by posting to the main looper, which then starts the
            // background refresh.
            new Handler(Looper.getMainLooper()).post(() -> updatePushMessageStatus(context));
        }

        @Override
        public void onViewAttachedToWindow(View view) {
            updatePushMessageStatus(view.getContext());
            LocalBroadcastManager.getInstance(view.getContext()).registerReceiver(this, new IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI"));
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            LocalBroadcastManager.getInstance(view.getContext()).unregisterReceiver(this);
        }
    }
}
