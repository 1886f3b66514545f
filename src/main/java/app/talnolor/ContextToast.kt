package app.talnolor

import android.content.Context
import android.widget.Toast
import de.talnolor.utils.Text

/** Shows [text] as a short toast; nothing for null. */
fun Context.toast(text: Text?) {
    text ?: return
    Toast.makeText(this, text.get(this), Toast.LENGTH_SHORT).show()
}
