package app.talnolor

import android.os.Bundle

/** A screen that takes the results of the screens it opens (MultiCallback's case 1). */
interface FragmentResultScreen {
    fun handleResult(requestKey: String?, result: Bundle)
}
