/*
 * Binds the profiles list to swipeable rows, reusing a recycled row when the list view offers one
 * and inflating a new one otherwise. The adapter reads profiles on every call and never notifies
 * itself, so code that changes the list must tell the list view.
 */
package app.talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import de.talnolor.spf.R
import de.talnolor.ui.view.HorizontalSwipeLayout
import de.talnolor.utils.ConnectionOptionDescriptionProvider
import de.talnolor.ui.view.OptionDescriptionView

/**
 * The rows of ProfileListFragment: a profile's name and options, tagged (R.id.tag_profile) with
 * the profile; a click, a long click and a swipe go to the given listeners.
 */
class ProfileListAdapter(
    private val context: Context,
    private val clickListener: View.OnClickListener,
    private val longClickListener: View.OnLongClickListener,
    private val swipeListener: HorizontalSwipeLayout.SwipeListener
) : BaseAdapter() {

    var profiles: MutableList<RequestProfile> = ArrayList()

    override fun getCount(): Int = profiles.size

    override fun getItem(position: Int): RequestProfile = profiles[position]

    /**
     * Ids equal positions, so they shift when profiles are inserted or removed.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The row is cast without a check, so the inflated layout's root must be a
        // HorizontalSwipeLayout; everything below is rebound because a reused row still shows its
        // earlier profile.
        val view = (convertView ?: LayoutInflater.from(context)
            .inflate(de.talnolor.android.R.layout.haf_view_profile_list_item, parent, false)) as HorizontalSwipeLayout
        val profile = getItem(position)
        // Setting the tag on each bind keeps the listeners from seeing a recycled row's previous
        // profile.
        view.setTag(R.id.tag_profile, profile)
        view.findViewById<TextView>(R.id.text_profile_name).text = profile.name
        val provider = ConnectionOptionDescriptionProvider(context, profile.requestParams)
        provider.setShowProfileOptions(true)
        view.findViewById<TextView>(R.id.text_profile_options).text =
            OptionDescriptionView.getDescriptionText(provider, context.resources)
        view.setOnClickListener(clickListener)
        view.setOnLongClickListener(longClickListener)
        view.setOnSwipeListener(swipeListener)
        return view
    }
}
