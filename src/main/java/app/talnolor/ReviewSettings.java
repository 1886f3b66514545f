package app.talnolor;

/**
 * The smart review settings of the app: {@link SmartReviewSettings} when smart review is on, else
 * {@link NoOpReviewSettings}.
 */
public abstract class ReviewSettings {

    /**
     * The settings while smart review is off.
     */
    public static final class NoOpReviewSettings extends ReviewSettings {
    }
}
