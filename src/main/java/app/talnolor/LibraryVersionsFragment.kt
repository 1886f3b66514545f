/*
 * Shows library versions by inflating the tab layout and, if its list view is found, attaching a
 * LibraryVersionsAdapter.
 */
package app.talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R

class LibraryVersionsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passing false lets the fragment framework attach the returned view itself.
        return inflater.inflate(R.layout.haf_tab_library_versions, container, false).apply {
            findViewById<RecyclerView>(de.talnolor.spf.R.id.list_versions)?.adapter = LibraryVersionsAdapter(requireContext())
        }
    }
}
