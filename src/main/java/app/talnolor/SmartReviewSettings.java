package app.talnolor;

/**
 * The settings while smart review is on (config key SMARTREVIEW_ENABLED).
 */
public final class SmartReviewSettings extends ReviewSettings {
}
