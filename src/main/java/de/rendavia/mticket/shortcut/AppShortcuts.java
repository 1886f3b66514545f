/*
 * Keeps the launcher's dynamic shortcuts in step with app state: one product shortcut and one
 * ticket shortcut, each under a fixed ID. Shortcuts are changed only when the active backend
 * reports shortcut support. init saves a weakly held context and, if dashboard refresh is enabled,
 * starts an UnexpiredTicketsLoadTask. updateTicketShortcuts reads the context saved by init, so
 * init must run before it, and it clears that reference when done. The context reference, the
 * running task and the two switches are static and shared by all callers. Each update removes the
 * old shortcut by ID before adding its replacement, so there is at most one of each kind.
 */
package de.rendavia.mticket.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.AsyncTask;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.buyticket.dashboard.UnexpiredTicketsLoadTask;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.ticket.TickeosTicketActivity;
import de.tickeos.mobile.android.R;

import app.talnolor.FilterPredicate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A class responsible for deciding which app shortcuts it should add,
 * update or remove based on certain conditions.
 * Shortcuts are only changed if the active backend supports them.
 */
public class AppShortcuts {
    /**
     * Held weakly so this static field does not keep the context alive; set by init and cleared at
     * the end of updateTicketShortcuts.
     */
    private static WeakReference<Context> contextRef;
    /**
     * The last load started by refreshDashboard, kept so that the next refresh can cancel it.
     */
    private static AsyncTask<?, ?, ?> currentTask;

    /**
     * Both switches default to true and are read at call time, so turning one off affects only
     * later init or updateProductShortcut calls.
     */
    private static boolean dashboardRefreshEnabled = true;
    private static boolean productShortcutEnabled = true;

    public static void setDashboardRefreshEnabled(final boolean dashboardRefreshEnabled) {
        AppShortcuts.dashboardRefreshEnabled = dashboardRefreshEnabled;
    }

    public static void setProductShortcutEnabled(final boolean productShortcutEnabled) {
        AppShortcuts.productShortcutEnabled = productShortcutEnabled;
    }

    public static void init(final Context context) {
        contextRef = new WeakReference<>(context);

        if (dashboardRefreshEnabled) {
            refreshDashboard();
        }
    }

    private static void refreshDashboard() {
        // Cancels the previous load, allowing interruption, so that only the newest load is meant
        // to finish.
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        // Skips the load if the context has already been collected; the task gets the application
        // context rather than the stored one.
        if (contextRef.get() != null) {
            currentTask = new UnexpiredTicketsLoadTask(new FilterPredicate(1),
                    contextRef.get().getApplicationContext()).execute();
        }
    }

    public static void updateProductShortcut(final Context context) {
        // Returns early when the backend lacks shortcut support or the product switch is off,
        // leaving any existing product shortcut in place.
        if (!canUseShortcuts() || !productShortcutEnabled) {
            return;
        }
        final ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);

        // remove previous product shortcut
        shortcutManager.removeDynamicShortcuts(
                java.util.Collections.singletonList("productShortcut"));

        // ShortcutInfo requires an intent with an action; this one carries PRODUCT_LIST and is
        // aimed explicitly at TickeosActivity.
        final Intent intent = new Intent("PRODUCT_LIST",
                null,
                context,
                TickeosActivity.class);

        // add product shortcut
        final ArrayList<ShortcutInfo> shortcuts = new ArrayList<>();
        // Uses the same ID that was just removed, so the new shortcut takes the old one's place.
        shortcuts.add(new ShortcutInfo.Builder(context, "productShortcut")
                .setShortLabel(context.getResources().getString(R.string.button_buy_start))
                .setIntent(intent)
                .setIcon(Icon.createWithResource(context, R.drawable.tickeos_icon_buy))
                .build());

        shortcutManager.addDynamicShortcuts(shortcuts);
    }

    /**
     * Unlike updateTicketShortcuts, uses the context passed in and leaves contextRef untouched.
     */
    public static void removeTicketShortcut(final Context context) {
        if (canUseShortcuts()) {
            final ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            // remove previous ticket shortcut
            shortcutManager.removeDynamicShortcuts(
                    java.util.Collections.singletonList("ticketShortcut"));
        }
    }

    /**
     * Checks whichever backend is active at call time, so a backend switch changes the outcome of
     * later calls.
     */
    private static boolean canUseShortcuts() {
        return BackendRegistry.getActiveBackend().supportsShortcuts();
    }

    /**
     * Creates shortcut for tickets. If there is only one ticket then a shortcut to this ticket
     * will be created otherwise it creates a shortcut to ticket overview tab.
     *
     * @param tickets the tickets to create the shortcut for
     */
    public static void updateTicketShortcuts(final List<BaseTicketMeta> tickets) {
        if (canUseShortcuts()) {
            final ShortcutManager shortcutManager =
                    contextRef.get().getSystemService(ShortcutManager.class);
            // remove previous ticket shortcut
            shortcutManager.removeDynamicShortcuts(
                    java.util.Collections.singletonList("ticketShortcut"));

            // add current ticket shortcut
            final ArrayList<ShortcutInfo> shortcuts = new ArrayList<>();

            Intent intent = null;
            // With one ticket the shortcut opens that ticket directly; with two or more it opens
            // the ticket list; with zero nothing is added, so the removed shortcut stays gone.
            final int ticketsSize = tickets.size();
            if (ticketsSize == 1) {
                intent = new Intent(contextRef.get(), TickeosTicketActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ticket", tickets.get(0).getPurchaseId());
                // Putting the purchase ID in the action makes each ticket's intent distinct and
                // gives ShortcutInfo the action it requires.
                intent.setAction("MYTICKET:" + tickets.get(0).getPurchaseId());
            } else if (ticketsSize > 1) {
                intent = new Intent("TICKETLIST",
                        null,
                        contextRef.get(),
                        TickeosActivity.class);
            } else {
                // Repeats the removal already done above; in this branch intent stays null, so
                // nothing is added.
                final Context context = contextRef.get();
                if (canUseShortcuts()) {
                    final ShortcutManager shortcutManager1 =
                            context.getSystemService(ShortcutManager.class);
                    // remove previous ticket shortcut
                    shortcutManager1.removeDynamicShortcuts(
                            java.util.Collections.singletonList("ticketShortcut"));
                }
            }

            if (intent != null) {
                shortcuts.add(new ShortcutInfo.Builder(contextRef.get(), "ticketShortcut")
                        .setShortLabel(
                                contextRef.get().getResources().getString(R.string.tickeos_btn_show_ticket))
                        .setIntent(intent)
                        .setIcon(Icon.createWithResource(contextRef.get(), R.drawable.tickeos_icon_purchases))
                        .build());

                shortcutManager.addDynamicShortcuts(shortcuts);
            }

        }
        // Runs whether or not shortcuts are supported, so any later call needs init again to
        // restore the context.
        contextRef.clear();
    }
}
