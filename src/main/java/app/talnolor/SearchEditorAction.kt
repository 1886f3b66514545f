package app.talnolor

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import de.talnolor.home.view.HomeModuleOneFieldSearchView

/**
 * The search key of the one-field search module's input: hands the typed text to the module's
 * [SearchHandler]; an empty text starts nothing.
 */
class SearchEditorAction(private val view: HomeModuleOneFieldSearchView) : TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
        val enter = event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
        if (actionId != EditorInfo.IME_ACTION_SEARCH && !enter) {
            return false
        }
        val input = textView.text?.toString()?.trim().orEmpty()
        if (input.isNotEmpty()) {
            view.trackPressed()
            view.searchHandler?.onSearch(input)
        }
        return true
    }
}
