package app.talnolor

import android.view.ViewStub
import de.talnolor.utils.ViewUtils

/**
 * This detail item has no header: the header stub is only made invisible and never inflated.
 */
class HeaderStubHider : BaseDetailItem() {

    override fun setupHeader(headerStub: ViewStub) {
        ViewUtils.setVisible(headerStub, false)
    }
}
