/*
 * Builds one debug text page from the page number that create puts in its arguments. Page 1 shows
 * the device and memory text above a list of the collected runtime info. Page 2 shows the package,
 * version name, version code and HCI version. Any other number renders the raw dependency resource
 * as HTML. Only page 1 is a vertical layout with a RecyclerView; the other pages put their text in
 * a ScrollView.
 */
package app.talnolor

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.utils.AppUtils

/**
 * A text page of the debug screen: runtime (1: device and memory, then the runtime info that
 * [RuntimeInfoCollector] collects), build info (2: app version,
 * HCI version) or library versions (3: the raw resource haf_dependencies).
 */
class DebugInfoTextFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val text: CharSequence = when (requireArguments().getInt(ARG_PAGE)) {
            // Used memory is total minus free heap, shown in KiB by integer division; 8 MiB total
            // and 3 MiB free shows 5120.
            1 -> Runtime.getRuntime().let {
                "Android ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})\n${Build.MANUFACTURER} ${Build.MODEL}\n" +
                    "memory: ${(it.totalMemory() - it.freeMemory()) / 1024} of ${it.maxMemory() / 1024} KiB"
            }
            2 -> context.packageManager.getPackageInfo(context.packageName, 0).let {
                "${context.packageName}\nversion ${it.versionName} (${it.longVersionCode})\nHCI ${AppUtils.getHciVersion()}"
            }
            else -> HtmlCompat.fromHtml(
                context.resources.openRawResource(de.talnolor.android.R.raw.haf_dependencies).bufferedReader().use { it.readText() },
                HtmlCompat.FROM_HTML_MODE_COMPACT)
        }
        if (requireArguments().getInt(ARG_PAGE) == 1) {
            // the runtime page: the device, then the collected runtime info (a group each)
            return LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(TextView(context).apply { this.text = text })
                addView(RecyclerView(context).apply {
                    layoutManager = LinearLayoutManager(context)
                    // The runtime info tree is collected once, when the view is created, and
                    // becomes the adapter's root.
                    adapter = DebugInfoAdapter().apply { setRoot(RuntimeInfoCollector.generateRuntimeInfoNode(context)) }
                })
            }
        }
        return ScrollView(context).apply { addView(TextView(context).apply { this.text = text }) }
    }

    companion object {
        private const val ARG_PAGE = "de.talnolor.debug.page"

        /**
         * The page number travels in the arguments, so a fragment the system recreates shows the
         * same page.
         */
        fun create(page: Int) = DebugInfoTextFragment().apply { arguments = bundleOf(ARG_PAGE to page) }
    }
}
