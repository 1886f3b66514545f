package app.talnolor;

import android.content.Context;

/**
 * Holds the application context for the parts that have none at hand (e.g. the key-value
 * stores). Set by TalnolorApplication when the app starts.
 */
public final class AppContextProvider {
    private static volatile Context appContext;

    private AppContextProvider() {
    }

    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The application context; throws if the app has not set it yet. */
    public static Context getAppContext() {
        Context context = appContext;
        if (context == null) {
            throw new IllegalStateException("application context not set");
        }
        return context;
    }
}
