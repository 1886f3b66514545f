package app.talnolor

/** The screen to choose an incident in, opened with the scope of the dialog it comes from (ViewClickListener's case 22). */
class SelectIncidentScreen : TalnolorDialogFragment()
