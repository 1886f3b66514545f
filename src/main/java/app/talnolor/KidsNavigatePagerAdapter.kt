/*
 * Builds one pager page per ResultListItem, and each page holds two layouts of the same item that
 * get the same bindings. instantiateItem fetches the item through getItem, which first writes the
 * flags that depend on its position into it. bindPage then fills both layouts, wires their buttons
 * to the shared listener and registers LiveData observers on lifecycleOwner. destroyItem removes
 * the view and those observers. getCount, getItem and destroyItem all read the same items list by
 * position.
 */
package app.talnolor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import de.talnolor.spf.R
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.MagicalTransitionLayout
import de.talnolor.ui.view.ProductSignetView
import de.talnolor.utils.ViewUtils

/**
 * Pager adapter showing one page per kids navigation item.
 */
class KidsNavigatePagerAdapter(val lifecycleOwner: LifecycleOwner) : PagerAdapter() {
    /**
     * The list of ResultListItems we want to show.
     */
    var items: List<ResultListItem> = listOf()

    /**
     * Listener for the navigation buttons and the item actions.
     */
    var listener: KidsNavigateListener? = null

    override fun getCount(): Int {
        return items.size
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        // instantiateItem returns the page view itself as its key, so a page matches its key only
        // by identity.
        return view === any
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context)
            .inflate(de.talnolor.android.R.layout.haf_kids_navigate_page, container, false) as MagicalTransitionLayout

        // getItem sets the item's selected, visible and enabled flags before binding, so both
        // layouts see the same button state.
        val item = getItem(position)

        // Both layouts get the same item, and only the toggle action handed to the expand and
        // walk-instruction buttons differs.
        bindPage(view.layoutOne, item, LayoutSwitchAction(view, item))
        bindPage(view.layoutTwo, item, TransitionLambda(view, item))
        // layout 2 shows the expanded state, layout 1 the collapsed one
        view.setCurrentLayout(if (item.expanded) 2 else 1)

        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // obj is the view that instantiateItem returned, so the cast holds for keys created here.
        container.removeView(obj as View)
        // the observers that bindPage added for the page's item go with the page
        items[position].titleLiveData.removeObservers(lifecycleOwner)
        // removeObservers drops every observer of this owner on the LiveData, which covers the two
        // that bindPage added for this item, one per layout.
        items[position].subtitleLiveData.removeObservers(lifecycleOwner)
    }

    fun bindPage(view: View, item: ResultListItem, toggleAction: () -> Unit) {
        // Each lookup goes through ?.run, so a binding is skipped when the layout has no view with
        // that id, and the two layouts may hold different sets of views.
        view.findViewById<TextView>(R.id.kids_navigate_instruction)?.run {
            ViewUtils.setTextAndVisible(this, item.description, item.description != null)
        }
        view.findViewById<TextView>(R.id.kids_navigate_station_name)?.run {
            ViewUtils.setTextAndVisible(this, item.title, item.title != null)
        }
        view.findViewById<TextView>(R.id.kids_navigate_additional_station_info)?.run {
            ViewUtils.setTextAndVisible(this, item.detail, item.detail != null)
        }
        view.findViewById<ImageView>(R.id.kids_navigate_header_icon)?.run {
            this.setImageDrawable(item.icon)
            ViewUtils.setVisible(this, item.icon != null)
        }
        view.findViewById<ProductSignetView>(R.id.kids_navigation_header_signet)?.run {
            this.setProductAndVisibility(item.loader)
        }
        view.findViewById<View>(R.id.kids_navigate_stops_container)?.run {
            // The stops container and the alternatives container below get the same item tag.
            this.tag = item.tag
        }
        // The observer is tied to lifecycleOwner, not to the page view, so destroyItem removes it
        // with the page; every instantiateItem call for the item adds it again.
        item.titleLiveData.observe(lifecycleOwner, Observer {
            // This runs on each emitted title: visibility is read from titleLiveData.value while
            // the button text is the emitted value it, and the click listeners are set again on
            // every emission.
            view.findViewById<ImageView>(R.id.kids_navigate_expand_indicator)?.run {
                ViewUtils.setVisible(this, item.titleLiveData.value != null)
                setOnClickListener { toggleAction() }
            }
            view.findViewById<TextView>(R.id.kids_navigate_stops_button)?.run {
                ViewUtils.setTextAndVisible(this, it, item.titleLiveData.value != null)
                setOnClickListener { toggleAction() }
            }
        })
        // Same pattern as the title observer, for the walk-instruction indicator and button.
        item.subtitleLiveData.observe(lifecycleOwner, Observer {
            view.findViewById<ImageView>(R.id.kids_navigate_expand_indicator_walk_instructions)?.run {
                ViewUtils.setVisible(this, item.subtitleLiveData.value != null)
                setOnClickListener { toggleAction() }
            }
            view.findViewById<TextView>(R.id.kids_navigate_walk_instructions_button)?.run {
                ViewUtils.setTextAndVisible(this, it, item.subtitleLiveData.value != null)
                setOnClickListener { toggleAction() }
            }
        })

        view.findViewById<TextView>(R.id.kids_navigate_duration)?.run {
            ViewUtils.setTextAndVisible(this, item.extra, item.extra != null)
        }

        view.findViewById<View>(R.id.kids_navigate_alternatives_container)?.run {
            // Both alternatives views follow item.hasDetail() rather than a single field.
            ViewUtils.setVisible(this, item.hasDetail(), View.INVISIBLE)
            this.tag = item.tag
        }
        view.findViewById<View>(R.id.kids_navigate_alternatives_text)?.run {
            ViewUtils.setVisible(this, item.hasDetail(), View.INVISIBLE)
            setOnClickListener {
                listener?.onItemChanged(item)
            }
        }
        // This id comes from de.talnolor.android.R, the same R class as the page layout and the
        // finish button.
        view.findViewById<TextView>(de.talnolor.android.R.id.signet_text)?.run {
            ViewUtils.setTextAndVisible(this, item.spannedDetail, item.hasDetail())
            setOnClickListener {
                listener?.onItemChanged(item)
            }
        }
        view.findViewById<TextView>(R.id.kids_navigate_additional_infos)?.run {
            ViewUtils.setTextAndVisibility(this, item.subtitle)
        }

        view.findViewById<RecyclerView>(R.id.kids_navigate_stop_list)?.run {
            // createAdapter is called on every bindPage call, so each layout gets its own adapter,
            // while the message list below shares item.messageAdapter between both layouts.
            this.adapter = item.createAdapter(view.context)
        }

        view.findViewById<CustomListView>(R.id.navigate_rt_gis_message_list)?.run {
            adapter = item.messageAdapter
            onItemClickListener = ExpandedMessageDialogListener(context)
        }

        view.findViewById<View>(R.id.kids_navigate_button_left)?.run {
            setOnClickListener { listener?.onPrevious() }
            // The left button follows selected, which getItem sets for every position except the
            // first.
            ViewUtils.setVisible(this, item.selected, View.INVISIBLE)
        }
        view.findViewById<View>(R.id.kids_navigate_button_right)?.run {
            setOnClickListener { listener?.onNext() }
            // The right button follows visible, which is true for every position except the last.
            ViewUtils.setVisible(this, item.visible, View.INVISIBLE)
        }
        view.findViewById<View>(de.talnolor.android.R.id.kids_navigate_button_finish)?.run {
            setOnClickListener { listener?.onFinish() }
            // The finish button follows enabled, which only the last position can have.
            ViewUtils.setVisible(this, item.enabled)
        }
    }

    /**
     * apply returns the list's own item after changing it in place, so the flags stay on the
     * shared object.
     */
    fun getItem(position: Int): ResultListItem {
        return items[position].apply {
            selected = position != 0
            visible = position < items.size - 1
            // With three items, position 0 gets selected false, visible true, enabled false, and
            // position 1 gets true, true, false. Position 2 gets true, false, and enabled equal to
            // the KIDS_NAVIGATION_SHOW_FINISH_BUTTON setting, which defaults to false. With a
            // single item, position 0 is both first and last: selected false, visible false, and
            // enabled from the setting.
            enabled = position == items.size - 1 && AppMainConfig.instance.getBoolean("KIDS_NAVIGATION_SHOW_FINISH_BUTTON", false)
        }
    }

    /**
     * Listener for the previous, next and finish buttons and the item actions.
     */
    interface KidsNavigateListener {
        /**
         * Triggers to switch to the previous item.
         */
        fun onPrevious()

        /**
         * Triggers to switch to the next item.
         */
        fun onNext()

        /**
         * Triggers to finish the navigation.
         */
        fun onFinish()

        /**
         * Notifies about an action on the given item.
         *
         * @param item the affected item.
         */
        fun onItemChanged(item: ResultListItem)
    }
}
