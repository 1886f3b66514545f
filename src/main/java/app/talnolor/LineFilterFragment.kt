package app.talnolor

import android.widget.EditText

/** A screen filtering by line name, whose clear button empties its input (ViewClickListener's case 28). */
abstract class LineFilterFragment : TalnolorDialogFragment() {
    abstract val lineFilterInput: EditText?
}
