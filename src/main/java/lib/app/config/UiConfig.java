package lib.app.config;

/**
 * Switches of the user interface that apply to the whole app.
 */
public final class UiConfig {

    /**
     * Whether screens may be shown as dialogs (large screens); off by default.
     */
    public static boolean showDialogs = false;

    private UiConfig() {
    }
}
