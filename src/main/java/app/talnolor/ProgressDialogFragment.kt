package app.talnolor

/** A dialog that shares its scoped view models with the screens it opens (ViewClickListener's case 22). */
abstract class ProgressDialogFragment : TalnolorDialogFragment() {
    abstract val scopeName: String?
}
