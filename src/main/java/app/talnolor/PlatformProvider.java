package app.talnolor;

import de.talnolor.platform.PlatformKit;

/**
 * The platform services of the device the app runs on.
 */
public final class PlatformProvider {
    public static PlatformKit platformKit = new PlatformKit();

    private PlatformProvider() {
    }
}
