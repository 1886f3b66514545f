/*
 * Sends menu and drawer taps to the main TalnolorApp activity and logs each tap as a tracking
 * event. performNavigation first turns the tag into a tracking label and sends a
 * "menu-item-pressed" event. It then calls showStack, which starts TalnolorApp with an intent that
 * carries the tag as the stack name. performNavigationReset opens the same stack without sending a
 * tracking event.
 */
package de.talnolor.app.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import de.talnolor.tracking.Webbug;

import app.talnolor.AppMainConfig;

/**
 * Routes drawer/menu taps to TalnolorApp by starting it with ACTION_SHOW_STACK and the chosen tag as
 * the stack name.
 */
public class MainNavigationHandler implements NavigationHandler {
    /**
     * These are the intent action and extra keys that showStack writes. Code that reads the intent
     * must use these same strings.
     */
    public static final String ACTION_SHOW_STACK = "ACTION_SHOW_STACK";
    public static final String EXTRA_STACK = "EXTRA_STACK";
    public static final String EXTRA_DISABLE_STACK_RESET = "EXTRA_DISABLE_STACK_RESET";

    /**
     * This activity starts TalnolorApp, and its pending transition is cleared right after the
     * start.
     */
    public final Activity activity;

    public MainNavigationHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the TalnolorApp activity and shows the given {@code stack}.
     */
    public final void showStack(String stack) {
        // FLAG_ACTIVITY_CLEAR_TOP drops any activities above an existing TalnolorApp instead of
        // stacking a new one, and NO_ANIMATION plus overridePendingTransition(0, 0) keep the
        // switch instant.
        activity.startActivity(new Intent()
                .setClassName(activity, "de.talnolor.main.TalnolorApp")
                .setAction(MainNavigationHandler.ACTION_SHOW_STACK)
                .putExtra(MainNavigationHandler.EXTRA_STACK, stack)
                .putExtra(MainNavigationHandler.EXTRA_DISABLE_STACK_RESET, this instanceof TalnolorDrawerProviderTickeos.TickeosNavigationHandler)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION)
        );
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public boolean performNavigation(Context ctx, String tag) {
        // A null tag returns false at once, so nothing is tracked and no activity is started.
        if (tag == null) {
            return false;
        }

        String trackingParam = null;
        // The switch maps a tag to its tracking label. A tag that is not listed leaves
        // trackingParam null, but the event is still sent and the stack is still shown. For
        // example, "departure" gives "stationboard", and "saved_connections" gives "mytrips".
        switch (tag) {
            case "home":
                trackingParam = "homescreen";
                break;
            case "connection":
                // The label for "connection" depends on the MAP_PLANNER config flag. If the flag
                // is missing it counts as false, so the label is "tripplanner".
                if (AppMainConfig.instance.getBoolean("MAP_PLANNER", false)) {
                    trackingParam = "mapplanner";
                } else {
                    trackingParam = "tripplanner";
                }
                break;
            case "networkmaps":
                trackingParam = "networkmaps";
                break;
            case "trainsearch":
                trackingParam = "trainsearch";
                break;
            case "departure":
                trackingParam = "stationboard";
                break;
            case "saved_connections":
                trackingParam = "mytrips";
                break;
            case "ontime":
                trackingParam = "ontime";
                break;
            case "livemap":
                trackingParam = "livemap";
                break;
            case "mobilitymap":
                trackingParam = "mobilitymap";
                break;
            case "info":
                trackingParam = "info";
                break;
            case "push":
                trackingParam = "pushcenter";
                break;
            case "construction":
                trackingParam = "construction";
                break;
            case "events":
                trackingParam = "events";
                break;
            case "ticket_shop":
                trackingParam = "ticketshop";
                break;
            case "settings":
                trackingParam = "settings";
                break;
            case "faq":
                trackingParam = "faq";
                break;
            case "tutorial":
                trackingParam = "tutorial";
                break;
            case "news":
                trackingParam = "news";
                break;
            case "privacy":
                trackingParam = "privacy";
                break;
        }

        // The event is sent before navigation, so a tap is logged even if starting the activity
        // fails.
        Webbug.trackEvent(
                "menu-item-pressed",
                new Webbug.Param("type", trackingParam));
        showStack(tag);
        // The method returns false on every path, including after it has navigated.
        return false;
    }

    /**
     * This opens the stack directly, without a null check or a tracking event.
     */
    public void performNavigationReset(String tag) {
        showStack(tag);
    }
}
