package app.talnolor

import android.widget.TextView
import de.talnolor.utils.ViewUtils

// Sets the TextView text (via ViewUtils.setTextAndVisible,
// which also toggles visibility), guarded against a null view.
class TextAndVisibilityUpdater(@JvmField val textView: TextView?) : Function1<String?, Unit> {

    override fun invoke(text: String?) {
        // A null view makes this a no-op.
        val tv = textView ?: return
        // A null text hides the view; any non-null text, including an empty one, shows it.
        ViewUtils.setTextAndVisible(tv, text, text != null)
    }
}
