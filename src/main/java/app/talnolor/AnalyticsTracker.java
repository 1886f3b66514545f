/*
 * Declares analytics calls for starting and ending a session and for reporting events, screens and
 * timings, each with a parameter map; two of the calls also take an Activity.
 */
package app.talnolor;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public interface AnalyticsTracker {

    void startSession();

    void trackEvent(String category, String action, Map<String, String> parameters);

    void trackScreen(String screenName, HashMap parameters);

    void trackEventInActivity(Activity activity, String category, String action, Map<String, String> parameters);

    void trackTiming(String category, String name, HashMap parameters);

    void endSession();

    void trackScreenInActivity(Activity activity, String screenName, HashMap parameters);
}
