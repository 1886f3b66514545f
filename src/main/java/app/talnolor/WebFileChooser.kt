package app.talnolor

import android.net.Uri
import android.webkit.ValueCallback

/** A web page's file input waiting for the chosen file (MultiCallback's case 5). */
interface WebFileChooser {
    val filePathCallback: ValueCallback<Array<Uri>>?
}
