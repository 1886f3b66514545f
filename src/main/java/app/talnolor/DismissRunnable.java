/*
 * Runs app initialization if it has not yet happened, enables the initializer, and then closes the
 * dialog.
 */
package app.talnolor;

public final class DismissRunnable implements Runnable {
    public final InitDialog dialog;

    public DismissRunnable(InitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        try {
            // Skips a second initialize call once the initialized flag is set, but still enables
            // it.
            if (!AppInitializer.initialized) {
                AppInitializer.initialize(this.dialog.getContext());
            }
            AppInitializer.setEnabled(true);
        } catch (InitializationException e) {
            // the dialog is closed even if initialization fails
        }
        this.dialog.dismiss();
    }
}
