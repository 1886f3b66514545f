package app.talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.spf.R
import de.talnolor.utils.logger.RequestLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The logging page of the debug screen: the switch of the debug flag "request_logging" (the DEBUG
 * store, read by RequestFileLogger) and the requests of the request log (RequestLogger), grouped
 * by address; read again each time the page is shown.
 */
class RequestLogOverviewFragment : Fragment() {

    private var adapter: LogTreeAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val logAdapter = LogTreeAdapter(requireContext())
        adapter = logAdapter
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(SwitchCompat(context).apply {
                setText(R.string.haf_debug_request_logging)
                isChecked = isPreferenceOn("request_logging")
                setOnCheckedChangeListener { _, on -> (preferenceStore.value as KeyValueStore).put("request_logging", if (on) "1" else "0") }
            })
            addView(RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                this.adapter = logAdapter
            })
        }
    }

    override fun onResume() {
        super.onResume()
        viewLifecycleOwner.lifecycleScope.launch {
            val entries = withContext(Dispatchers.IO) { RequestLogger.getInstance().entries }
            adapter?.setEntries(entries)
        }
    }
}
