package app.talnolor

import android.view.View

/**
 * Opens the external tariff content behind a button, e.g. the ticket offer linked from a message.
 */
class TariffClickListener(private val presenter: PresenterFactory.Presenter, private val mode: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        presenter.show(v.context, mode)
    }
}
