/*
 * Turns StationTableData into a flat list of typed items and binds each item to a holder chosen by
 * its layout id. Data arrives through the observer or bindData, which picks a list builder,
 * appends the shared footer and submits the list to the diffing ListAdapter, then updates the
 * footer's later, progress and no-results flags. Holders reach the lifecycle owner through a weak
 * reference and skip binding once it is gone. Entry and group clicks are forwarded to the
 * callback. filterMode, grouped and loadState are set from outside and take effect on the next
 * bindData or updateFooterVisibility call.
 */
package app.talnolor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.stationtable.R
import de.talnolor.app.MainConfig
import de.talnolor.location.stationtable.startTicking
import de.talnolor.location.stationtable.view.StationTableEntryGroupedView
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.FavoriteAndDistanceView
import de.talnolor.ui.view.ProductSignetView
import de.talnolor.ui.view.StopTimeView
import de.talnolor.utils.Bindable
import de.talnolor.utils.StringUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.bindText
import de.talnolor.utils.livedata.bindVisibleOrGone
import java.lang.ref.WeakReference

/**
 * A list adapter to display StaTi data in a [RecyclerView].
 */
@MainThread
class StationTableAdapter(
    val context: Context,
    owner: LifecycleOwner,
    expandable: Boolean,
    footerClickListener: View.OnClickListener?,
    val callback: StationTableCallback?
) : ListAdapter<ListItem, RecyclerView.ViewHolder>(DiffCallback()) {

    /**
     * Observer that can be registered on the table's LiveData. Each emission, including null,
     * rebuilds the list through bindData.
     */
    val observer = Observer<StationTableData> { bindData(it) }
    /**
     * Held weakly so the adapter does not keep the owner alive. Holders that bind LiveData return
     * early when getOwner gives null.
     */
    val ownerRef = WeakReference(owner)

    /**
     * Passed to the list builder on each rebuild, so changing it has no effect until the next
     * bindData.
     */
    var filterMode = false
    /**
     * Commit callback for the next submitted list only. It is cleared after one submit and stays
     * pending while data or its entry list is null.
     */
    var pendingCommit: Runnable? = null
    var data: StationTableData? = null
    var listBuilder: ListBuilder? = null
    var grouped = false
    /**
     * Its current value is read by updateFooterVisibility but not observed here, so a change shows
     * only when that method is called again.
     */
    var loadState: LiveData<ResultState?>? = null
    /**
     * Header and footer are created once and reused across rebuilds, so the diff sees the same
     * footer instance every time.
     */
    val header = StationBoardHeaderHolder(context)
    val footer = FooterItem(context, footerClickListener, expandable)

    init {
        // Started once at construction with the owner's lifecycle, not on each bind.
        startTicking(owner.lifecycle)
    }

    /**
     * Widened to public so callers outside the adapter can read items by position.
     */
    public override fun getItem(position: Int): ListItem =
        super.getItem(position)

    fun getOwner() =
        ownerRef.get()

    @UiThread
    fun bindData(data: StationTableData?) {
        this.data = data
        // The footer's message adapter is replaced on each call. It is built from the
        // StationBoardFooter mapping and the new entry list, which may be null.
        footer.messages.value = MessageListAdapter(
            footer.context,
            MessageMappingRegistry.getInstance(footer.context).get("StationBoardFooter"),
            data?.entryList
        )
        // Cleared first so that data without an entry list leaves no builder. The previously
        // submitted list then stays on screen.
        listBuilder = null

        if (this.data?.entryList != null) {
            // Empty journeys take precedence over grouping. Only a non-empty result uses grouped
            // to choose between the grouped and ungrouped builders.
            listBuilder = when {
                this.data!!.journeys.isEmpty() -> EmptyListBuilder(context, this.data, footer)
                grouped -> StationTableProvider(context, this.data!!, header, footer)
                else -> UngroupedListBuilder(context, this.data, header, footer)
            }
        }

        val builder = listBuilder
        if (builder != null) {
            // Removing and then re-adding moves the footer to the end, whether or not the builder
            // already placed it.
            val newList = builder.buildList(filterMode)
                .apply { remove(footer); add(footer) }

            // The commit callback runs after this list is applied. It is cleared so that a later
            // submit does not run it again.
            submitList(newList, pendingCommit)
            pendingCommit = null
        }

        updateFooterVisibility()

        // Without data, both flags are switched off so that a stale spinner or empty hint does not
        // remain.
        data?.let {
            FooterItem.setVisible(footer.progressVisible, it.showProgress)
            FooterItem.setVisible(footer.noResultsVisible, it.showNoResults)
        } ?: run {
            FooterItem.setVisible(footer.progressVisible, false)
            FooterItem.setVisible(footer.noResultsVisible, false)
        }
    }

    fun updateFooterVisibility() {
        val hasEntries = data?.entryList != null
        // The later button needs a SUCCESS load state. A null LiveData or a null value counts as
        // not loaded.
        val success = loadState?.value != null && loadState!!.value == ResultState.SUCCESS
        // Grouped results offer more only when GROUPED_DEPARTURES_RESULT_SCROLLABLE is on, which
        // is the default.
        val hasElementsToLoad = !grouped || groupedResultScrollable
        // With STATION_TABLE_NO_SCROLL_ON_EMPTY_FILTERED on, scrolling needs entries plus either
        // journeys or an empty entry list. For example, no journeys but three entries gives false,
        // which hides the later button.
        val supportsScrolling = !noScrollOnEmptyFiltered ||
                (hasEntries && (data!!.journeys.isNotEmpty() || hasEntries && data!!.entryList!!.size() <= 0))

        FooterItem.setVisible(footer.laterVisible, loadState?.value != null && success && hasElementsToLoad && supportsScrolling)
    }

    /**
     * The layout id doubles as the view type. onCreateViewHolder must therefore map every layout a
     * list item can return, or it throws.
     */
    override fun getItemViewType(position: Int) =
        getItem(position).getLayoutId()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val listItem = getItem(position)

        // Click listeners are created at bind time and overwrite any listener already on the item,
        // so every bound entry or group forwards its click to callback.
        if (listItem is StopEntryItem) {
            listItem.clickListener = EntryClickListener(listItem)
        } else if (listItem is GroupedEntryItem) {
            listItem.clickListener = GroupClickListener(listItem)
        }

        (holder as BaseHolder).bind(listItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is used directly as the layout resource to inflate, and the view is not
        // attached to the parent here.
        val view = UiHelpers.inflate(parent, viewType, parent, false)
        return when (viewType) {
            R.layout.haf_view_stationtable_overview_date -> DateHeaderHolder(view)
            R.layout.haf_view_stationtable_entry_ungrouped -> EntryHolder(view)
            R.layout.haf_view_stationtable_entry_group_header -> EntryGroupHeaderHolder(view)
            R.layout.haf_view_stationtable_entry_grouped_view -> GroupedEntryHolder(view)
            R.layout.haf_view_stationtable_overview_footer -> FooterHolder(view)
            R.layout.haf_view_stationtable_multi_group_header -> MultiGroupHeaderHolder(view)
            R.layout.haf_view_stationtable_text -> TextHolder(view)
            R.layout.haf_view_stationtable_header_message_view -> HeaderMessageHolder(view)
            else -> throw IllegalStateException("Unknown view type for StationTableAdapter")
        }
    }

    companion object {
        /**
         * Both config flags are read once, when the companion is first used, so later config
         * changes are not seen.
         */
        val groupedResultScrollable = MainConfig.instance.getBoolean("GROUPED_DEPARTURES_RESULT_SCROLLABLE", true)
        val noScrollOnEmptyFiltered = MainConfig.instance.getBoolean("STATION_TABLE_NO_SCROLL_ON_EMPTY_FILTERED", false)
    }

    fun interface StationTableCallback { fun onEntryClicked(entry: JourneyDetails) }

    private class DiffCallback : DiffUtil.ItemCallback<ListItem>() {
        /**
         * Items of different kinds are never the same. Items of the same kind are matched by id,
         * layout source or line id, or by the identity of their location or message adapter.
         */
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem) = when {
            oldItem is FooterItem && newItem is FooterItem -> true
            oldItem is EntryItem && newItem is EntryItem -> oldItem.id == newItem.id
            oldItem is StationOverviewDateItem && newItem is StationOverviewDateItem ->
                oldItem.layoutSource == newItem.layoutSource
            oldItem is LineItem && newItem is LineItem -> oldItem.lineId == newItem.lineId
            oldItem is GroupHeaderItem && newItem is GroupHeaderItem ->
                oldItem.location.getLocation2() === newItem.location.getLocation2()
            oldItem is StationBoardHeaderHolder && newItem is StationBoardHeaderHolder ->
                oldItem.adapter === newItem.adapter
            else -> false
        }

        /**
         * Content equality relies on each item class's equals. When equals reports a difference,
         * the row is rebound.
         */
        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem == newItem
    }

    private class DateHeaderHolder(itemView: View) : BaseHolder(itemView) {
        override fun bind(listItem: ListItem?) {
            // Binds only when both the item and the view have the expected types. Otherwise the
            // row keeps its old text.
            if (listItem is StationOverviewDateItem && itemView is TextView) {
                (itemView as TextView).text = listItem.niceDate
                itemView.contentDescription = listItem.descriptionDate
            }
        }
    }

    private inner class EntryHolder(itemView: View) : BaseHolder(itemView) {
        private val dividerBottom = itemView.findViewById<View>(R.id.divider_bottom)
        private val stopTime = itemView.findViewById<StopTimeView>(R.id.text_stop_time)
        private val productImage = itemView.findViewById<ImageView>(R.id.image_product_icon)
        private val productSignet = itemView.findViewById<ProductSignetView>(R.id.text_line_name)
        private val lowerMessageList = itemView.findViewById<CustomListView>(R.id.rt_lower_message_list)
        private val directionText = itemView.findViewById<TextView>(R.id.text_direction)
        private val platformText = itemView.findViewById<TextView>(R.id.text_platform)
        private val anabStationText = itemView.findViewById<TextView>(R.id.text_anabstation)
        private val upperDivider = itemView.findViewById<View>(R.id.rt_upper_message_list_divider)
        private val upperMessageList = itemView.findViewById<CustomListView>(R.id.rt_upper_message_list)

        override fun bind(listItem: ListItem?) {
            if (listItem !is StopEntryItem) {
                return
            }

            // Departure rows show the departure description and time, and arrival rows the arrival
            // ones. Clickability follows whether a listener was set.
            itemView.isClickable = listItem.clickListener != null
            itemView.contentDescription =
                if (listItem.isDeparture) listItem.departureDescription.value else listItem.arrivalDescription.value

            itemView.setOnClickListener(listItem.clickListener)
            ViewUtils.setVisible(dividerBottom, listItem.dividerVisible)
            stopTime.minWidth = listItem.minWidth
            stopTime.setUpdate(
                if (listItem.isDeparture) {
                    listItem.departureTime.value
                } else {
                    listItem.arrivalTime.value
                }
            )
            productImage.setImageDrawable(listItem.productDrawable)
            ViewUtils.setVisible(productImage, listItem.productImageVisible)
            productSignet.minimumWidth = listItem.lineNameMinWidth
            productSignet.setProductAndVisibility(listItem.product)
            ViewUtils.setVisible(lowerMessageList, listItem.lowerMessagesVisible)
            lowerMessageList.adapter = listItem.lowerMessageAdapter
            directionText.text = listItem.direction
            ViewUtils.setTextAndVisible(platformText, listItem.platform, listItem.platformVisible)
            // Changed platforms get a dedicated colour and all others the normal text colour. The
            // colour is set on every bind because rows are reused.
            platformText.setTextColor(
                ContextCompat.getColor(
                    context, if (listItem.platformChanged) R.color.haf_platform_changed else R.color.haf_text_normal
                )
            )
            ViewUtils.setTextAndVisible(anabStationText, listItem.anabStation, listItem.anabStationVisible)
            ViewUtils.setVisible(upperDivider, listItem.upperMessagesVisible)
            ViewUtils.setVisible(upperMessageList, listItem.upperMessagesVisible)
            upperMessageList.adapter = listItem.upperMessageAdapter
        }
    }

    private inner class EntryClickListener(private val entry: StopEntryItem) : View.OnClickListener {
        override fun onClick(view: View) {
            // Forwards the entry's product value as the clicked journey. Nothing happens when
            // there is no callback.
            callback?.onEntryClicked(entry.product)
        }
    }

    private inner class EntryGroupHeaderHolder(itemView: View) : BaseHolder(itemView) {
        private val lineNameText = itemView.findViewById<TextView>(R.id.text_line_name)
        private val productIcon = itemView.findViewById<ImageView>(R.id.image_product_icon)

        override fun bind(listItem: ListItem?) {
            if (listItem is LineItem) {
                ViewUtils.setText(lineNameText, listItem.lineName)
                // The view may be missing from the layout, so the heading flag is set only when it
                // exists.
                if (lineNameText != null) {
                    ViewCompat.setAccessibilityHeading(lineNameText, true)
                }
                ViewUtils.setImageDrawable(productIcon, listItem.productIcon)
            }
        }
    }

    private inner class GroupedEntryHolder(itemView: View) : BaseHolder(itemView) {
        private val dividerBottom = itemView.findViewById<View>(R.id.divider_bottom)
        private val entryView = itemView.findViewById<StationTableEntryGroupedView>(R.id.station_table_entry)

        override fun bind(listItem: ListItem?) {
            // Returns without binding when the item is of another kind or the lifecycle owner is
            // gone.
            if (listItem !is GroupedEntryItem || getOwner() == null) {
                return
            }

            entryView?.let {
                it.isClickable = listItem.clickListener != null
                it.viewModel = listItem.viewModel
                it.setOnClickListener(listItem.clickListener)
            }

            ViewUtils.setVisible(dividerBottom, listItem.dividerVisible)
        }
    }

    private inner class GroupClickListener(private val group: GroupedEntryItem) : View.OnClickListener {
        override fun onClick(view: View) {
            // Reports the group's currently selected journey. The non-null assertion throws if
            // none is selected.
            callback?.onEntryClicked(group.viewModel.getSelectedJourney()!!)
        }
    }

    private inner class FooterHolder(itemView: View) : BaseHolder(itemView) {
        private val container = itemView.findViewById<View>(R.id.container)
        private val laterButton = itemView.findViewById<TextView>(R.id.button_later)
        private val lowerMessageList = itemView.findViewById<CustomListView>(R.id.rt_lower_message_list)
        private val legendText = itemView.findViewById<TextView>(R.id.text_legend)
        private val noteText = itemView.findViewById<TextView>(R.id.text_note)
        private val progress = itemView.findViewById<View?>(R.id.progress_bar)
        private val noResultsText = itemView.findViewById<View?>(R.id.text_no_results)

        override fun bind(listItem: ListItem?) {
            // Footer views bind LiveData with the owner, so binding is skipped once the owner has
            // been collected.
            val owner = getOwner()
            if (listItem !is FooterItem || owner == null) {
                return
            }

            // Visibility flags are bound together with the owner rather than copied once. bindData
            // sets these flags on the footer.
            container.bindVisibleOrGone(owner, listItem.laterVisible)
            laterButton.text = listItem.laterText
            laterButton.setOnClickListener(ViewClickListener(listItem, 6))
            // The message list takes whatever adapter the footer currently holds. bindData
            // replaces that adapter on each data update.
            listItem.messages.observe(owner) { lowerMessageList.setAdapter(it) }
            lowerMessageList.onItemClickListener = listItem.itemClickListener

            legendText.bindVisibleOrGone(owner, listItem.legendVisible)
            legendText.bindText(owner, listItem.legendText)

            ViewUtils.setText(noteText, StringUtils.getNoteText(listItem.context))
            // the load and empty states, which the adapter sets on the footer (bindData)
            progress.bindVisibleOrGone(owner, listItem.progressVisible)
            noResultsText.bindVisibleOrGone(owner, listItem.noResultsVisible)
        }
    }

    private class TextHolder(itemView: View) : BaseHolder(itemView) {
        override fun bind(listItem: ListItem?) {
            if (listItem !is StationTableTextItem) {
                return
            }

            if (itemView is TextView) {
                ViewUtils.setText(itemView as TextView, listItem.text)
            }
        }
    }

    private inner class MultiGroupHeaderHolder(itemView: View) : BaseHolder(itemView) {
        private val multiStationText = itemView.findViewById<TextView>(R.id.text_multi_station)
        private val distanceView = itemView.findViewById<FavoriteAndDistanceView>(R.id.distance_multi_station)
        override fun bind(listItem: ListItem?) {
            val owner = getOwner()
            if (listItem !is GroupHeaderItem || owner == null) {
                return
            }

            // Title and heading flag are applied only when the layout has the text view. The
            // distance view is handled the same way.
            multiStationText?.let {
                it.bindText(owner, listItem.location.title)
                ViewCompat.setAccessibilityHeading(it, true)
            }
            distanceView?.let {
                it.setShowDirection(true)
                it.setShowFavorite(false)
                it.setLocation(listItem.location.getLocation2())
                it.bindVisibleOrGone(owner, listItem.distanceVisible)
                // A null favourite status is shown as not favourite.
                listItem.favoriteStatus.observe(
                    owner
                ) { favorite -> it.setFavorite(favorite == true) }

                it.requestLayout()
            }
        }
    }

    private inner class HeaderMessageHolder(itemView: View) : BaseHolder(itemView) {
        private val headerMessageList = itemView.findViewById<CustomListView>(R.id.rt_location_header_message_list)

        override fun bind(basicHolder: ListItem?) {
            if (basicHolder is StationBoardHeaderHolder) {
                headerMessageList.adapter = basicHolder.adapter
                headerMessageList.onItemClickListener =
                    ExpandedMessageDialogListener(context)
                // The list is visible only when an adapter exists and holds at least one message.
                // A null or empty adapter hides it.
                ViewUtils.setVisible(headerMessageList, basicHolder.adapter != null && basicHolder.adapter!!.getCount() > 0)
            }
        }
    }

    /**
     * Common base for every holder created here, which makes the cast in onBindViewHolder valid
     * for all view types.
     */
    abstract class BaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable<ListItem>
}
