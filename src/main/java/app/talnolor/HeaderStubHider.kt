/*
 * Hides the tariff header's view stub instead of inflating it, so no header shows.
 */
package app.talnolor

import android.view.ViewStub
import de.talnolor.utils.ViewUtils

class HeaderStubHider : TariffHeaderAdapter() {

    override fun inflateHeader(headerStub: ViewStub) {
        ViewUtils.setVisible(headerStub, false)
    }
}
