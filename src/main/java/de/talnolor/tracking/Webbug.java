package de.talnolor.tracking;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import de.talnolor.tracking.data.TrackingEntry;
import de.talnolor.tracking.data.TrackingParam;
import de.talnolor.utils.AppUtils;

import app.talnolor.AppConstants;
import app.talnolor.ConfigProperties;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's usage tracking: screens and events go to the trackers set up by
 * {@link #tryEnableTracking(Context)}. Tracking runs only where the config makes it available
 * (TRACKING_AVAILABLE) and the user has not turned it off (settings key "tracking", default
 * TRACKING_ENABLED_DEFAULT). Events go to a tracking server only when one is configured
 * (TRACKING_URL); debug builds log them, and a host app's tracker gets them during a session.
 */
public final class Webbug {
    private static final List<UsageTracker> trackers = new CopyOnWriteArrayList<>();
    private static int sessionToken = 0;
    private static boolean sessionActive = false;

    private Webbug() {
    }

    /**
     * One parameter of a tracked screen or event.
     */
    public static class Param extends TrackingParam {
        public Param(String name, String value) {
            super(name, value);
        }
    }

    /**
     * Sets up the trackers if tracking is available and allowed; otherwise removes them.
     */
    public static synchronized void tryEnableTracking(Context context) {
        trackers.clear();
        ConfigProperties config = new ConfigProperties(context);
        if (!isOn(config.getPropertyOrDefault("TRACKING_AVAILABLE", "false"))) {
            return;
        }
        String consent = AppConstants.getStore("AppSettings").get("tracking");
        boolean allowed = consent != null ? "1".equals(consent)
                : isOn(config.getPropertyOrDefault("TRACKING_ENABLED_DEFAULT", "true"));
        if (!allowed) {
            return;
        }
        if (AppUtils.isDebug()) {
            trackers.add(new SimpleUsageTracker());
        }
        String url = config.getPropertyOrDefault("TRACKING_URL", null);
        if (!TextUtils.isEmpty(url)) {
            trackers.add(new HttpUsageTracker(context.getApplicationContext(), url));
        }
        trackers.add(ExternalUsageTracker.getInstance());
    }

    private static boolean isOn(String value) {
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    public static boolean isEnabled() {
        return !trackers.isEmpty();
    }

    /**
     * Starts a tracking session; returns the token that ends it.
     */
    public static synchronized int startSession(Context context) {
        sessionToken++;
        if (!sessionActive) {
            sessionActive = true;
            TrackingEntry entry = new TrackingEntry("session", null);
            for (UsageTracker tracker : trackers) {
                tracker.startSession(entry);
            }
        }
        return sessionToken;
    }

    /**
     * Ends the session if token is the one of the latest {@link #startSession(Context)}.
     */
    public static synchronized void endSession(int token) {
        if (!sessionActive || token != sessionToken) {
            return;
        }
        sessionActive = false;
        for (UsageTracker tracker : trackers) {
            tracker.endSession();
        }
    }

    public static void trackScreen(Activity activity, String name, Param... params) {
        if (trackers.isEmpty() || TextUtils.isEmpty(name)) {
            return;
        }
        TrackingEntry entry = new TrackingEntry(name, toList(params));
        for (UsageTracker tracker : trackers) {
            tracker.trackScreen(entry);
        }
    }

    public static void trackEvent(String name, Param... params) {
        if (trackers.isEmpty() || TextUtils.isEmpty(name)) {
            return;
        }
        TrackingEntry entry = new TrackingEntry(name, toList(params));
        for (UsageTracker tracker : trackers) {
            tracker.trackEvent(entry);
        }
    }

    /**
     * Tracks the event whose name has its '*' replaced by value.
     */
    public static void trackEvent(String name, String value, Param... params) {
        trackEvent(name.replace("*", value != null ? value : ""), params);
    }

    /**
     * Tracks an event reported by a part outside the native screens (e.g. a web page):
     * "source-action" with the given values.
     */
    public static void trackExternalEvent(String source, String action, Map<String, String> values) {
        trackEvent(source + "-" + action, fromMap(values));
    }

    /**
     * Tracks a screen reported by a part outside the native screens: "source-type".
     */
    public static void trackExternalScreen(Activity activity, String source, String type, Map<String, String> values) {
        trackScreen(activity, source + "-" + type, fromMap(values));
    }

    /**
     * The parameters as a name-to-value map, in their order; null entries are left out.
     */
    public static Map<String, String> buildParameters(Param[] params) {
        Map<String, String> map = new LinkedHashMap<>();
        if (params != null) {
            for (Param p : params) {
                if (p != null) {
                    map.put(p.getName(), p.getValue());
                }
            }
        }
        return map;
    }

    private static Param[] fromMap(Map<String, String> values) {
        List<Param> list = new ArrayList<>();
        if (values != null) {
            for (Map.Entry<String, String> e : values.entrySet()) {
                list.add(new Param(e.getKey(), e.getValue()));
            }
        }
        return list.toArray(new Param[0]);
    }

    private static List<TrackingParam> toList(Param[] params) {
        List<TrackingParam> list = new ArrayList<>();
        if (params != null) {
            for (Param p : params) {
                if (p != null) {
                    list.add(p);
                }
            }
        }
        return list;
    }
}
