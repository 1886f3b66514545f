package app.talnolor

/** The reminder settings of a connection, as the push centre and the reminder editor name them. */
typealias ReminderSettings = Reminder
