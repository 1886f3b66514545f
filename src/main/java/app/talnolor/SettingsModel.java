package app.talnolor;

/**
 * The settings part of an ObservableViewModel; enabled or not.
 */
public class SettingsModel {
    public boolean enabled;
}
