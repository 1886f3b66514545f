package app.talnolor;

import de.talnolor.app.MainConfig;

/**
 * Whether the app sells and shows tickets itself (config key TICKETING_ENABLED): only then does the
 * application load the ticket fetchers and payment services named in its string resources.
 */
public final class TicketingConfig {

    private TicketingConfig() {
    }

    public static boolean isEnabled() {
        return MainConfig.instance != null && MainConfig.instance.getBoolean("TICKETING_ENABLED", false);
    }
}
