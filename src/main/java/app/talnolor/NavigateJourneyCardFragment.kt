/*
 * Shows one journey leg on a swipeable navigation card: setupCardContent looks up the card's
 * views, then observes cardLiveData and refills every view each time a NavigationJourneyCard
 * arrives. StopListAdapter builds one StopLineView row per stop of the journey. The single
 * PerlUpdater is shared by three paths: the observer gives it the stop sequence and triggers
 * updates, each adapter row registers its perl view by stop index, and onAttach and onDetach start
 * and stop its timer. Since the observer is bound to viewLifecycleOwner, setupCardContent must run
 * after the fragment's view exists.
 */
package app.talnolor

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TableRow
import android.widget.TextView
import androidx.lifecycle.Observer
import de.talnolor.spf.R
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.ProductSignetView
import de.talnolor.ui.view.StopLineView
import de.talnolor.ui.view.StopTimeView
import de.talnolor.utils.MemoryLeakFragmentCounter
import de.talnolor.utils.PerlUpdater
import de.talnolor.utils.ViewUtils

class NavigateJourneyCardFragment : NavigateCardFragment<NavigationJourneyCard>() {
    var locationView: TextView? = null
    var productIcon: ImageView? = null
    var productNameView: ProductSignetView? = null
    var productDestinationView: TextView? = null
    var departureView: StopTimeView? = null
    var departurePlatformView: TextView? = null
    var arrivalView: StopTimeView? = null
    var arrivalPlatformView: TextView? = null
    var stopsList: CustomListView? = null
    var departureRow: TableRow? = null
    var arrivalRow: TableRow? = null
    var journeyMessageList: CustomListView? = null
    val perlUpdater = PerlUpdater()
    /**
     * Read once per instance. It gates only the timer start and the update call; setStopSequence
     * and addOrUpdatePerl run whether or not it is set.
     */
    val perlEnabled =
        AppConfig.AppSettings.getBoolean("PERL_ENABLE_RECOLORING", false)
    val layoutId = de.talnolor.android.R.layout.haf_navigate_swipe_card_journey

    override fun setupCardContent(cardContent: View) {
        super.setupCardContent(cardContent);
        locationView = cardContent.findViewById(R.id.text_navigate_card_location)
        productIcon = cardContent.findViewById(R.id.image_product_icon)
        productNameView = cardContent.findViewById(R.id.text_product_name)
        productDestinationView = cardContent.findViewById(R.id.text_navigate_card_product_destination)
        departureView = cardContent.findViewById(R.id.text_navigate_card_departure)
        departurePlatformView = cardContent.findViewById(R.id.text_navigate_card_departure_platform)
        arrivalView = cardContent.findViewById(R.id.text_navigate_card_arrival)
        arrivalPlatformView = cardContent.findViewById(R.id.text_navigate_card_arrival_platform)
        stopsList = cardContent.findViewById(R.id.list_navigate_card_stops)
        departureRow = cardContent.findViewById(R.id.tablerow_navigate_departure)
        arrivalRow = cardContent.findViewById(R.id.tablerow_navigate_arrival)
        journeyMessageList = cardContent.findViewById(R.id.navigate_rt_journey_message_list)
        // A null card value is skipped by the let block. Every non-null value rebuilds both list
        // adapters instead of patching the existing rows.
        cardLiveData.observe(viewLifecycleOwner, Observer { jw -> jw?.let {
            perlUpdater.setStopSequence(it.journey)
            locationView?.text = it.locationName
            ViewUtils.setImageDrawable(productIcon, it.createLineResourceProvider(requireContext()).drawable)
            productNameView?.setProductAndVisibility(it.journey)
            productDestinationView?.text = it.destinationName
            departureView?.setStop(it.departureStop, true)
            arrivalView?.setStop(it.arrivalStop, false)

            val depPlatform = it.getPlatformText(true).get(requireContext())
            // An empty platform yields an empty string, so no stray comma follows the time. A
            // platform of "7" is shown as ", 7".
            departurePlatformView?.text =  if(TextUtils.isEmpty(depPlatform)) "" else ", $depPlatform"
            val arrPlatform = it.getPlatformText(false).get(requireContext())
            arrivalPlatformView?.text = if(TextUtils.isEmpty(arrPlatform)) "" else ", $arrPlatform"

            if(perlEnabled) {
                // Called after setStopSequence, so the updater works on the journey delivered in
                // this update.
                perlUpdater.update()
            }

            // A fresh adapter per update makes the list recreate its rows, and each row
            // re-registers its perl view with perlUpdater in getItemView.
            stopsList?.setAdapter(StopListAdapter(it))

            val messageAdapter = MessageListAdapter<MessageSource>(context, MessageMappingRegistry.getInstance(context).get("NavigateJourney"), null)
            messageAdapter.update(it.journey)
            journeyMessageList?.adapter = messageAdapter
            journeyMessageList?.setOnItemClickListener(ExpandedMessageDialogListener(context))
            // A journey without messages hides the list entirely, so it takes no space on the
            // card.
            journeyMessageList?.visibility = if (messageAdapter.getItemCount() > 0) View.VISIBLE else View.GONE

            // Read after setStop above, so the row's description is built from whatever
            // description the time view holds at that point. The row keeps its old description if
            // either view is missing.
            val departureDescription = departureView?.contentDescription
            val departureRowView = departureRow
            if (departureDescription != null && departureRowView != null) {
                departureRowView.setContentDescription(
                   NavigateCardDescriptions.getNavigateStopTimeDescription(it.getStopTimeDescriptionBase(),
                        departureDescription, true))
            }

            val arrivalDescription = arrivalView?.contentDescription
            val arrivalRowView = arrivalRow
            if(arrivalDescription != null && arrivalRowView != null) {
                arrivalRowView.setContentDescription(
                    NavigateCardDescriptions.getNavigateStopTimeDescription(it.getStopTimeDescriptionBase(),
                        arrivalDescription, false))
            }
        }});
    }

    inner class StopListAdapter(val cardData: NavigationJourneyCard): SimpleListAdapter() {
        override fun getItemCount(): Int {
            return cardData.journey.getStopCount()
        }

        override fun getHeaderView(parent: CustomListView): View? {
            return null;
        }

        override fun getItemView(i: Int, parent: CustomListView): View {
            val journey = cardData.journey
            // Only the first and last indices use the plain stop layout. With 4 stops, indices 1
            // and 2 are stopovers, and 0 and 3 are not.
            val isStopover = i != 0 && i != journey.getStopCount() - 1;
            val view = LayoutInflater.from(context).inflate(
                if (isStopover) de.talnolor.android.R.layout.haf_view_journey_stopover else de.talnolor.android.R.layout.haf_view_journey_stop,
                parent, false
            );
            // Both inflated layouts must have a StopLineView as their root, or this cast throws
            // ClassCastException.
            val view2 = view as StopLineView

            val messageRegistry: MessageMappingRegistry = MessageMappingRegistry.getInstance(context)

            // Each row builds its own message adapter and icon list for its stop, using separate
            // registry mappings for messages and info icons.
            val locationMessageList = MessageListAdapter(context, messageRegistry.get("NavigateLocation"), journey.getStop(i),  true)
            val locInfoIconList = MessageIconList(parent.context, messageRegistry.get("NavigateLocationInfo"), journey.getStop(i))

            // The two index checks are false only for the first and the last stop, respectively.
            // For a single-stop journey, both are false.
            view2.setStop(
                journey.getStop(i),
                cardData.createLineResourceProvider(requireContext()),
                i != 0,
                i != journey.getStopCount() - 1,
                isStopover,
                null,
                false,
                locationMessageList,
                ExpandedMessageDialogListener(context),
                locInfoIconList
            );
            view2.minimumHeight =
                getResources().getDimensionPixelSize(R.dimen.haf_navigate_card_stop_line_min_height);
            view2.isClickable = false;

            // The stop index links the row's perl view to its position in the sequence given to
            // setStopSequence.
            perlUpdater.addOrUpdatePerl(view2.perlView, i)
            return view2;
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (perlEnabled) {
            // The timer is started only when recoloring is enabled.
            perlUpdater.setTimer()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Called on every detach, including when no timer was started in onAttach.
        perlUpdater.unsetTimer()
    }

    override fun cardLayoutRes(): Int {
        return layoutId
    }

    override fun cardClass(): Class<NavigationJourneyCard> {
        return NavigationJourneyCard::class.java
    }

    companion object {
        const val INDEX_NONE = 0
    }
    init {
        // Each instance is added to the counter as it is constructed, before any lifecycle
        // callback runs.
        MemoryLeakFragmentCounter.getInstance().add(this);
    }
}
