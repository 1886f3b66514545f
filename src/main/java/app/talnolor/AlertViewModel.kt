package app.talnolor

/** The reminder editor's view model (ReminderTask 16 hands it the reminder before opening AlertScreen). */
typealias AlertViewModel = ConnectionAlertViewModel
