/*
 * Shows the saved request profiles in a sorted list. The user can pick one, delete one by swiping
 * with an undo option, or delete one by long-pressing and confirming. The list is rebuilt from the
 * profile repository's LiveData whenever it changes, and repository events are shown as toasts.
 * Picking a profile sends its id to FragmentResultManager under the request code from the
 * arguments, if there is one, and then closes the screen.
 */
package app.talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer

import com.google.android.material.snackbar.Snackbar

import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.spf.R
import de.talnolor.ui.view.HorizontalSwipeLayout
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.UiUtils
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.material.SnackbarUtils

import java.util.Collections

class ProfileListFragment : TalnolorDialogFragment() {
    /**
     * Read once, on first access. It is null when the arguments or the key are missing, and then a
     * click only closes the screen.
     */
    val requestCode: Lazy<String?> =
        lazy { arguments?.getString("de.talnolor.fragmentarguments.profiles.REQ_CODE") }
    var adapter: ProfileListAdapter? = null

    init {
        setTitle(R.string.haf_option_profile_select)
        showLargeTitle = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val clickHandler = ProfileClickHandler()
        // The same handler instance is passed for all three listener parameters.
        adapter = ProfileListAdapter(requireContext(), clickHandler, clickHandler, clickHandler)

        Repositories.getProfileRepository().profilesLiveData.observe(viewLifecycleOwner, Observer {

            adapter?.apply {
                // The list is copied so that sorting does not touch the LiveData's list, and null
                // becomes an empty list. Sorting uses RequestProfile's natural order.
                profiles = ArrayList(it.orEmpty())
                Collections.sort(this.profiles)
               notifyDataSetChanged()
            }
        })

        Repositories.getProfileRepository().eventLiveData.observeEvent(viewLifecycleOwner, observer = Observer {
            // ObserverDispatcher3's case 4 (that merged observer stays out)
            UiUtils.showToast(requireContext(), ErrorMessageFormatter.formatErrorForOutput(requireContext(), it))
        })

        val view = inflater.inflate(
            de.talnolor.android.R.layout.haf_screen_profile_list, container, false
        ) as ViewGroup
        val list = view.findViewById<ListView>(R.id.list_profiles)
        // The empty view is shown while the adapter has no rows.
        list.emptyView = view.findViewById(R.id.profile_list_empty)
        list.adapter = adapter

        if (!view.resources.getBoolean(R.bool.haf_dividers_enabled)) {
            list.divider = null
        }
        return view
    }

    /**
     * The rows are redrawn on every resume, even without a new LiveData value.
     */
    override fun onResume() {
        adapter?.notifyDataSetChanged()
        super.onResume()
    }

    inner class ProfileClickHandler : View.OnClickListener, View.OnLongClickListener,
        HorizontalSwipeLayout.SwipeListener {
        override fun onSwipe(view: HorizontalSwipeLayout) {
            // This uses a hard cast, so a row without a RequestProfile tag throws here. onClick
            // and onLongClick use safe casts instead.
            val profile = view.getTag(R.id.tag_profile) as RequestProfile
            Repositories.getProfileRepository().removeProfile(profile)
            adapter?.notifyDataSetChanged()

            // If a Snackbar should be shown, a View is needed
            val v: View? = this@ProfileListFragment.view
                // Without a fragment view, the profile is still removed, but no undo snackbar
                // appears.
                v?.let {
                    val snackbar = SnackbarUtils.createSnackbar(v, R.string.haf_undo_delete_option, Snackbar.LENGTH_LONG)
                    // Undo calls resetPending on the repository.
                    snackbar.setAction(R.string.haf_undo) { Repositories.getProfileRepository().resetPending() }
                    snackbar.show()

            }
        }

        override fun onClick(view: View) {
            val profile = view.getTag(R.id.tag_profile) as? RequestProfile
            val code: String? = requestCode.value

            // With no request code, no result is sent; the id may be null if the row has no
            // profile tag.
            code?.let {
                val bundle = Bundle()
                bundle.putString("de.talnolor.fragmentresults.profiles.ID", profile?.id)
                FragmentResultManager.dispatchResult(
                    code, bundle
                )
            }

            // The screen closes whether or not a result was sent.
            handleBackAction()
        }

        override fun onLongClick(view: View): Boolean {
            val profile: RequestProfile? = view.getTag(R.id.tag_profile) as? RequestProfile
            // Returning false leaves the long press unhandled for rows without a profile.
            if (profile == null) return false
            AlertDialog.Builder(
                view.context
            ).setMessage(R.string.haf_profiles_delete).setPositiveButton(
                R.string.haf_yes, { dialog, _ ->
                // DialogClickListener5's case 10 (that merged listener stays out)
                Repositories.getProfileRepository().removeProfile(profile)
                dialog.dismiss()
            }
            ).setNegativeButton(R.string.haf_no, null).show()
            // The long press counts as consumed even before the user confirms or cancels the
            // deletion.
            return true
        }
    }
}
