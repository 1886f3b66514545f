package app.core.util;

/**
 * The app's global state flags.
 */
public final class AppState {

    /**
     * Whether the app runs restricted (the station screen then offers no live map); nothing in this version
     * sets it.
     */
    public static boolean restrictedMode;

    private AppState() {
    }
}
