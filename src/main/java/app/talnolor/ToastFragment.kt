package app.talnolor

import android.view.View

/** A screen whose view clicks its presenter handles (ViewClickListener's case 10). */
abstract class ToastFragment : TalnolorDialogFragment() {
    abstract val presenter: Presenter

    interface Presenter {
        fun onViewClicked(view: View)
    }
}
