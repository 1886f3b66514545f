/*
 * Shows the details of one logged request by filling text views in an inflated page from LiveData
 * on RequestLogViewModel, which is scoped to the hosting activity and so outlives this fragment's
 * view. Observers are registered in onViewCreated against viewLifecycleOwner, so updates stop when
 * the view is destroyed. Each view getter calls requireView afresh, which throws when no view
 * exists.
 */
package app.talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import de.talnolor.spf.R
import de.talnolor.utils.ViewUtils

class RequestLogFragment : Fragment() {
    /**
     * Views are looked up in the current view on each use, so they must not be touched while there is none.
     */
    private val headersView: TextView? get() = requireView().findViewById<TextView>(R.id.text_log_request_headers)
    private val headersLabelView: TextView? get() = requireView().findViewById<TextView>(R.id.text_log_request_headers_label)
    private val bodyView: TextView? get() = requireView().findViewById<TextView>(R.id.text_log_request_body)
    private val urlView: TextView? get() = requireView().findViewById<TextView>(R.id.text_log_request_url)
    private val httpMethodView: TextView? get() = requireView().findViewById<TextView>(R.id.text_log_request_httpmethod)
    private val timeView: TextView? get() = requireView().findViewById<TextView>(R.id.text_log_request_time)
    val viewModel by activityViewModels<RequestLogViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(de.talnolor.android.R.layout.haf_log_details_request_page, container,
            false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A non-empty status shows the headers label and text; null or "" hides both, while the
        // text is still set.
        viewModel.status.observe(viewLifecycleOwner) {
            val isChunked = !it.isNullOrEmpty()
            ViewUtils.setVisible(headersLabelView, isChunked)
            ViewUtils.setVisible(headersView, isChunked)
            this.headersView?.text = it
        }
        viewModel.title.observe(viewLifecycleOwner) { bodyView?.text = it }
        viewModel.footer.observe(viewLifecycleOwner) { urlView?.text = it }
        viewModel.details.observe(viewLifecycleOwner) { httpMethodView?.text = it }
        viewModel.note.observe(viewLifecycleOwner) { timeView?.text = it }
    }

    companion object {
        const val NO_ID = 0
    }
}
