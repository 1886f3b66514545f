package app.talnolor

/** The reminder editor's name of ReminderManager (ConnectionAlertViewModel sets an edited reminder again). */
typealias ReminderScheduler = ReminderManager
