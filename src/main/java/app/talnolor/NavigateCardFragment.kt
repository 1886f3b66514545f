/*
 * Base class for navigation card fragments. onCreateView inflates a shared swipe-card frame with a
 * sliding panel, inflates the subclass layout from cardLayoutRes into its content area, and passes
 * that layout to setupCardContent before attaching it. The card data comes from the view model
 * shared under the "navigation" scope, mapped per card into cardLiveData. setupCardContent derives
 * the head colour, the head text and the journey info message list from that data, all observed
 * with the view lifecycle. Subclasses supply the card type and layout, and each instance reads its
 * position from the argument that createArgs writes.
 */
package app.talnolor

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import de.talnolor.slidinguppanel.SlidingUpPanelLayout
import de.talnolor.spf.R
import de.talnolor.ui.view.CustomListView
import de.talnolor.utils.livedata.bindTextResource

abstract class NavigateCardFragment<CardType : MapCard> : Fragment() {
    /**
     * These view references stay null until onCreateView, setupCardContent or the card observer
     * assigns them, so every use goes through a safe call.
     */
    var headView: View? = null
    var headText: TextView? = null
    var slidingPanel: SlidingUpPanelLayout? = null
    var journeyInfoList: CustomListView? = null

    // Shared with the other cards through the activity's "navigation" view model store
    val viewModel: ConnectionSectionsViewModel by createViewModelLazy(
        ConnectionSectionsViewModel::class,
        { FragmentUtils.getScopedViewModelStore(requireActivity(), this, "navigation") },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )
    /**
     * This is read on first access. requireArguments throws if the fragment has no arguments, and
     * a missing key gives 0, which equals DEFAULT_INDEX.
     */
    val cardIndex: Int by lazy { requireArguments().getInt("de.talnolor.arguments.CARD_INDEX") }
    /**
     * This maps the shared view model's items through a CardTransform made for this fragment, so
     * the mapping runs only while something observes it.
     */
    val cardLiveData: LiveData<CardType?> by lazy {
        viewModel.items.map(CardTransform<CardType>(this)::apply)
    }
    abstract fun cardClass(): Class<CardType>
    @LayoutRes
    abstract fun cardLayoutRes(): Int
    open fun setupCardContent(cardContent: View) {
        headView = cardContent.findViewById<ViewStub>(R.id.navigate_card_head).inflate()
        headText = cardContent.findViewById(R.id.text_navigate_card_head)
        // This switches to the current card's navigationProgress, mapped to a colour. When the
        // context or the card is null, the switch gets a null source, so no colour is emitted for
        // that card.
        val color: LiveData<Int?> = cardLiveData.switchMap {
            context?.run {
                if (it != null) {
                    it.navigationProgress.map(NavigationProgressMapper(1, it, this)::apply) as LiveData<Int?>
                } else {
                    null
                }
            }
        }
        color.observe(viewLifecycleOwner) {
            // A head with no background gets a plain colour, and a null progress colour falls back
            // to the complete-state colour. A head that has a background is tinted instead, and a
            // null colour clears the tint.
            if (headView?.background == null) {
                headView?.setBackgroundColor(
                    it ?: ContextCompat.getColor(
                        requireContext(),
                        R.color.haf_navigation_head_complete
                    )
                )
            } else {
                // The colour is applied fully opaque
                headView?.background?.colorFilter = it?.let {
                    // The alpha byte is forced to 0xFF, so 0x00336699 becomes 0xFF336699. SRC_IN
                    // keeps the drawable's shape and replaces its pixels with this colour.
                    PorterDuffColorFilter(
                        0xFF shl 24 or it,
                        PorterDuff.Mode.SRC_IN
                    )
                }
            }
        }
        headText?.let { textView ->
            val textResource = cardLiveData.switchMap {
                it?.headerText
            }
            textView.bindTextResource(viewLifecycleOwner, textResource)
        }
        cardLiveData.observe(viewLifecycleOwner) { navigationState ->
                navigationState?.let {
                    // Each non-null card rebuilds the adapter from its section. The list is hidden
                    // whenever the adapter reports no rows.
                    journeyInfoList =
                        cardContent.findViewById(R.id.navigate_rt_journey_info_message_list)
                    val infoListId = "NavigateJourneyInfo"
                  val messageAdapter = MessageMappingRegistry.getInstance(context).get(infoListId)

                    val adapter = MessageListAdapter(
                        context,
                        messageAdapter,
                        FirstItemFilter(messageAdapter),
                        it.section,
                        false
                    )
                    journeyInfoList?.adapter = adapter
                    journeyInfoList?.visibility =
                        if (adapter.count > 0) View.VISIBLE else View.GONE
                }
            }
    }
    /**
     * This is final so every card gets the same frame. The content is inflated with the container
     * only for layout params, set up while still detached, and then added. Finally the panel is
     * collapsed to the default card height.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v =  inflater.inflate(de.talnolor.android.R.layout.haf_navigate_swipe_card_base, container, false)
        slidingPanel = v.findViewById(R.id.navigate_card_sliding_panel)
        val contentContainer = v.findViewById<ViewGroup>(R.id.navigate_card_content)
        val content = inflater.inflate(cardLayoutRes(), contentContainer, false)
        setupCardContent(content)
        contentContainer.addView(content)
        slidingPanel?.panelHeight = resources.getDimensionPixelSize(R.dimen.haf_navigate_card_collapsed_height_default)
        return v
    }
    companion object {
        const val DEFAULT_INDEX = 0

        /** The arguments of the card at [index] of the navigation's cards. */
        @JvmStatic
        fun createArgs(index: Int): Bundle = Bundle().apply { putInt("de.talnolor.arguments.CARD_INDEX", index) }
    }
}
