/*
 * Declares a final subclass of TalnolorWidgetIds with no members of its own.
 */
package app.talnolor;

public final class ReminderSettingsDefault extends TalnolorWidgetIds {
}
