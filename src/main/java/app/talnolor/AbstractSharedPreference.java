package app.talnolor;

/**
 * Settings store that an activity hands to its TooltipManager.
 */
public abstract class AbstractSharedPreference {
}
