/*
 * Builds, once at construction, every row view of a connection's details list and serves them by
 * position to a CustomListView. Sections are walked in order. A journey becomes a stop row, an
 * expandable stop list, a second stop row and, before another journey, a change row. A visible
 * IvGisObject section becomes an optional upper stop row, an expandable walk row and, if it is
 * last, a closing stop row. Every stop and change row registers its perl view with the shared
 * PerlUpdater, which recolors once all rows exist. Taps reach clickListener, detailsListener or
 * listener through the inner listener classes.
 */
package app.talnolor

import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.FragmentActivity

import de.talnolor.app.MainConfig
import de.talnolor.data.TalnolorDataTypes.IVGisType
import de.talnolor.data.TalnolorDataTypes.ProblemState
import de.talnolor.data.callbacks.LoadDataCallback
import de.talnolor.spf.R
import de.talnolor.ui.view.ChangeLineView
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.ExpandView
import de.talnolor.ui.view.ProductLineView
import de.talnolor.ui.view.StopLineView
import de.talnolor.utils.PerlUpdater
import de.talnolor.utils.ProductResourceProvider
import de.talnolor.utils.StyleUtils
import de.talnolor.utils.StyledLineResourceProvider
import de.talnolor.utils.ViewUtils

class ConnectionDetailsListAdapter(
    activity: FragmentActivity,
    stateHolder: ViewNavigation,
    connection: Connection
) : ScreenController(activity, connection) {
    /**
     * Read once at construction. When true, a selectable walk starts loading its journey while the
     * rows are built, not when the walk is expanded.
     */
    val polyLoadOnShow: Boolean = MainConfig.instance.getBoolean("CONNECTION_DETAILS_GET_ALL_POLYS_ON_SHOW", false)
    /**
     * Shared by every stop row, change row and row controller, so that recoloring in buildRows can
     * compare neighbouring perls across the whole list.
     */
    val perlUpdater: PerlUpdater = PerlUpdater()
    val stateHolder: ViewNavigation
    val dividersEnabled: Boolean
    val recoloringEnabled: Boolean
    var detailsListener: ScreenController.Callback? = null
    var clickListener: DetailsCallback? = null
    /**
     * Filled once in init. getCount and getView only index into it, so later changes to the
     * connection show up only if buildRows is run again.
     */
    val views: MutableList<View>

    init {
        this.stateHolder = stateHolder
        // Decides whether buildRows sets explicit divider modes on each ExpandView.
        dividersEnabled = activity.resources.getBoolean(R.bool.haf_oldlist_dividers_enabled)
        recoloringEnabled =
            AppConfig.AppSettings.getBoolean("PERL_ENABLE_RECOLORING", false)
        // Must come before buildRows, which registers perls and then calls update or
        // disableRecoloring on this updater.
        perlUpdater.setConnection(connection)
        // Passing null makes buildRows create and return a fresh list.
        views = buildRows(null)
    }

    override fun getCount(): Int {
        return views.size
    }

    /**
     * The placeholder is a blank View with no content.
     */
    public override fun createPlaceholderView(listView: CustomListView): View {
        return View(listView.context)
    }

    /**
     * position must lie in 0 until getCount(); the prebuilt view is returned as is, not recycled
     * or rebound.
     */
    override fun getView(position: Int, listView: CustomListView): View {
        return views[position]
    }

    /**
     * Appends a stop row for section.firstStop. Its upper line takes the section's own style, and
     * its lower line is styled after the next visible section. It is registered with the updater
     * as (idx, -1).
     */
    fun addStopWithLowerLine(list: MutableList<View>, section: ConnectionSection, idx: Int) {
        val perlView: StopLineView =
            LayoutInflater.from(activity).inflate(de.talnolor.android.R.layout.haf_view_details_stop, null, false) as StopLineView
        perlView.minimumHeight =
            activity.resources.getDimensionPixelSize(R.dimen.haf_min_conn_line_height)
        //bottom divider on all but the last section (if enabled)
        if (idx < connection!!.sectionCount - 1) {
            perlView.setShowBottomDivider(
                activity.resources.getBoolean(R.bool.haf_dividers_enabled)
            )
        }
        ViewUtils.setClickableViewBackground(perlView)
        val loc = section.firstStop
        val resourceProvider: StyledLineResourceProvider =
            StyledLineResourceProvider.forDetails(
                activity,
                section
            )
        val messageRegistry = MessageMappingRegistry.getInstance(activity)
        val toast = MessageListAdapter<MessageSource>(
            activity,
            connection!!,
            messageRegistry.get("ConnectionDetailsLocation"),
            loc
        )
        val messageIconList =
            MessageIconList(activity, messageRegistry.get("ConnectionDetailsLocationInfo"), loc)
        val cancelled = section is ExtendedJourney && section.problemState === ProblemState.CANCEL
        val stopRowData = StopRowBuilder(
            perlView.context,
            loc,
            resourceProvider,
            true,
            false,
            false,
            section is IvGisObject,
            toast,
            null,
            messageIconList,
            null
        )
        // The smart title is used only when idx is the last section.
        stopRowData.smartTitle = idx == connection!!.sectionCount - 1
        perlView.setStop(stopRowData)

        // Finds the next section, skipping IvGisObject sections that isSectionVisible rejects. For
        // [journey, hidden walk, walk] and idx 0, index 1 is skipped and index 2 is chosen.
        var nextSection: ConnectionSection? = null
        var i = idx + 1
        while (i < connection!!.sectionCount) {
            val candidate = connection!!.getSection(i)
            if (candidate !is IvGisObject || isSectionVisible(candidate)) {
                nextSection = candidate
                break
            }
            i++
        }

        // A following visible walk lends its color and style to the lower line. Otherwise a
        // journey-to-journey change gets the change color and style. If neither holds, the lower
        // line keeps its default look. isChangeAt checks idx + 1 directly, not nextSection.
        if (nextSection is IvGisObject) {
            val nextRP: StyledLineResourceProvider =
                StyledLineResourceProvider.forDetails(
                    activity,
                    nextSection
                )
            perlView.perlView.setLowerLineColor(nextRP.lineBackgroundColor)
            perlView.perlView.setLowerLineStyle(nextRP.lineStyle)
        } else if (isChangeAt(idx)) {
            //set change style if next section is also journey
            perlView.perlView
                .setLowerLineColor(ProductResourceProvider.getChangeResources(
                activity
            ).backgroundColor)
            perlView.perlView.setLowerLineStyle(StyleUtils.getChangeLineStyle())
        }
        perlView.perlView.setUpperLineStyle(resourceProvider.lineStyle)

        // The location is stored as the tag, so click handling can read it back from the row.
        perlView.setTag(loc)
        list.add(perlView)
        // Lower-line rows pass -1 here, while upper-line rows pass 0.
        perlUpdater.addPerl(perlView.perlView, idx, -1)
    }

    /**
     * True only when both idx and idx + 1 are ExtendedJourney. The bounds check comes first, so
     * the last index gives false without reading past the end. With [journey, journey, walk], only
     * idx 0 gives true.
     */
    fun isChangeAt(idx: Int): Boolean {
        return (idx < connection!!.sectionCount - 1
                && connection!!.getSection(idx) is ExtendedJourney
                && connection!!.getSection(idx + 1) is ExtendedJourney)
    }

    /**
     * Appends a stop row for section.lastStop. It always asks for a bottom divider from resources.
     * Its upper line is styled after the previous visible section and its lower line after the
     * section itself. It is registered as (idx, 0).
     */
    fun addStopWithUpperLine(list: MutableList<View>, section: ConnectionSection, idx: Int) {
        val perlView: StopLineView =
            LayoutInflater.from(activity).inflate(de.talnolor.android.R.layout.haf_view_details_stop, null, false) as StopLineView
        perlView.minimumHeight =
            activity.resources.getDimensionPixelSize(R.dimen.haf_min_conn_line_height)
        perlView.setShowBottomDivider(activity.resources.getBoolean(R.bool.haf_dividers_enabled))
        ViewUtils.setClickableViewBackground(perlView)
        val loc = section.lastStop
        val resourceProvider: StyledLineResourceProvider =
            StyledLineResourceProvider.forDetails(
                activity,
                section
            )
        val messageRegistry = MessageMappingRegistry.getInstance(activity)
        val toast = MessageListAdapter<MessageSource>(
            activity,
            connection!!,
            messageRegistry.get("ConnectionDetailsLocation"),
            loc
        )
        val messageIconList =
            MessageIconList(activity, messageRegistry.get("ConnectionDetailsLocationInfo"), loc)
        val cancelled = section is ExtendedJourney && section.problemState === ProblemState.CANCEL
        val stopRowData = StopRowBuilder(
            perlView.context,
            loc,
            resourceProvider,
            false,
            true,
            false,
            section is IvGisObject,
            toast,
            null,
            messageIconList,
            null
        )
        // The smart title is used only for the first section.
        stopRowData.smartTitle = idx == 0
        perlView.setStop(stopRowData)

        val previousSection: ConnectionSection? = getPreviousSection(idx)
        if (previousSection is IvGisObject) {
            val nextRP: StyledLineResourceProvider =
                StyledLineResourceProvider.forDetails(
                    activity,
                    previousSection
                )
            perlView.perlView.setUpperLineColor(nextRP.lineBackgroundColor)
            perlView.perlView.setUpperLineStyle(nextRP.lineStyle)
        } else if (idx > 0 && isChangeAt(idx - 1)) {
            //set change style if previous section is also journey
            perlView.perlView
                .setUpperLineColor(ProductResourceProvider.getChangeResources(
                activity
            ).backgroundColor)
            perlView.perlView.setUpperLineStyle(StyleUtils.getChangeLineStyle())
        }
        perlView.perlView.setLowerLineStyle(resourceProvider.lineStyle)

        perlView.setTag(loc)
        list.add(perlView)
        perlUpdater.addPerl(perlView.perlView, idx, 0)
    }

    /**
     * Walks backward from idx - 1 and returns the first section that is not a hidden IvGisObject.
     * It returns null for idx 0, or when every earlier section is a hidden walk.
     */
    fun getPreviousSection(idx: Int): ConnectionSection? {
        var i = idx - 1
        while (i >= 0) {
            val section = connection!!.getSection(i)
            if (section !is IvGisObject || isSectionVisible(section)) {
                return section
            }
            i--
        }

        return null
    }

    @Suppress("SameParameterValue")
    fun buildRows(list: MutableList<View>?): MutableList<View> {
        var mutableList = list
        // default to the newly created list if input list was null
        if (mutableList == null) {
            mutableList = ArrayList()
        }

        for (sectionIndex in 0 until connection!!.sectionCount) {
            val section = connection!!.getSection(sectionIndex)
            // A journey produces its rows in fixed order: upper stop row, expandable stop list,
            // lower stop row, then an optional change row. The perls are registered in that same
            // top-to-bottom order.
            if (section is ExtendedJourney) {
                // upper part for fixed stops
                addStopWithUpperLine(mutableList, section, sectionIndex)

                val expandView = ExpandView(activity)
                if (dividersEnabled) {
                    // make divider between content rows
                    expandView.setContentDividerMode(ExpandView.DividerMode.ALLWAYS)
                    expandView.setTitleDividerMode(ExpandView.DividerMode.EXPANDED_ONLY)
                    expandView.setLastDividerMode(ExpandView.DividerMode.NEVER)
                }
                // Collapsible is set before the content source, so refreshContent runs with that
                // state already applied.
                expandView.collapsible = true
                expandView.applyCollapsible()
                val stopRowController: StopRowController =
                    StopRowController(
                        activity,
                        connection!!,
                        sectionIndex,
                        perlUpdater,
                        LineTapListener(connection!!, sectionIndex)
                    )
                expandView.contentSource = stopRowController
                expandView.refreshContent()
                val expandListener = PerlExpandListener(stopRowController)
                // The listener is added only if an equal listener is not already registered.
                if (!expandView.expandListeners.contains(expandListener)) {
                    expandView.expandListeners.add(expandListener)
                }
                val productLineView: ProductLineView =
                    stopRowController.productLineView
                val isHide: Boolean =
                    MainConfig.instance.isHideStopsWithNoTimes
                // The expand icon is shown when more than one stop counts (stops without times are
                // left out if configured) or the product line has details. Otherwise -1 is passed.
                // A section with one countable stop and no details gets -1.
                productLineView.setRightCommandButtonIcon(if ((SectionUtils.countStops(section, isHide) > 1 || stopRowController.productLineView.hasDetailsToShow())) R.drawable.haf_ic_expand else -1)
                stopRowController.productLineView
                    .setRightCommandButtonDescription(activity.getString(R.string.haf_descr_stops_show))
                // The button listener switches the expand view and swaps the accessibility text
                // between the show and hide strings.
                val controllerFinal = StopExpandButtonListener(expandView, section).apply {
                    showTextRes = R.string.haf_descr_stops_show
                    hideTextRes = R.string.haf_descr_stops_hide
                }
                stopRowController.productLineView.setRightCommandButtonListener(controllerFinal)

                expandView.tag = section
                mutableList.add(expandView)

                // lower part for fixed stops
                addStopWithLowerLine(mutableList, section, sectionIndex)

                //insert change if next leg is also journey
                if (isChangeAt(sectionIndex)) {
                    val changeLineView = ChangeLineView(activity)
                    mutableList.add(changeLineView)
                    // Change rows are registered without the index arguments that stop rows pass.
                    perlUpdater.addPerl(changeLineView.perlView)
                }
            } else if (section is IvGisObject) {
                // Hidden walks add no rows at all unless SHOW_HIDDEN_FOOTWALKS is on.
                if (isSectionVisible(section)) {
                    // Despite its name, this holds the previous visible section (see
                    // getPreviousSection), or null for the first section.
                    var nextSection: ConnectionSection? = null

                    //turn on upper line for the first section, when there is no previous section, or when the previous section is a walk other than checkin and the current one is no checkout
                    if (sectionIndex != 0) {
                        nextSection = getPreviousSection(sectionIndex)
                    }
                    // A previous journey yields false, because that journey already added its own
                    // lower stop row. Examples: [journey, walk] gives false, [CHECKIN walk, walk]
                    // gives false, and a walk after an ordinary walk gives true unless it is a
                    // CHECKOUT.
                    val addUpperLine =
                        nextSection == null
                                || (nextSection is IvGisObject && nextSection.type != IVGisType.CHECKIN && section.type != IVGisType.CHECKOUT)
                    if (addUpperLine) {
                        addStopWithUpperLine(mutableList, section, sectionIndex)
                    }

                    val expandView = ExpandView(activity)
                    if (dividersEnabled) {
                        // make divider between content rows
                        expandView.setContentDividerMode(ExpandView.DividerMode.ALLWAYS)
                        expandView.setTitleDividerMode(ExpandView.DividerMode.EXPANDED_ONLY)
                        expandView.setLastDividerMode(ExpandView.DividerMode.NEVER)
                    }
                    val walkRowController: WalkRowController =
                        WalkRowController(
                            activity,
                            stateHolder,
                            connection!!,
                            sectionIndex,
                            perlUpdater,
                            LineTapListener(connection!!, sectionIndex)
                        )
                    expandView.contentSource = walkRowController
                    expandView.refreshContent()

                    // Only selectable walks expand on demand. Others get hasDetails set and no
                    // title divider.
                    val manuallyExpandableWalk: Boolean = section.isSelectable
                    if (!manuallyExpandableWalk) {
                        expandView.setTitleDividerMode(ExpandView.DividerMode.NEVER)
                    }

                    walkRowController.hasDetails = !manuallyExpandableWalk

                    var showWalkDetailsButton: Boolean = true
                    // CHECKIN and CHECKOUT walks never get a details button.
                    if (section.type === IVGisType.CHECKIN || section.type === IVGisType.CHECKOUT) {
                        showWalkDetailsButton = false
                    } else if ((manuallyExpandableWalk || walkRowController.productLineView.hasDetailsToShow())) {
                        walkRowController.productLineView
                            .setRightCommandButtonIcon(R.drawable.haf_ic_expand)
                        // The starting expanded state follows selectability. Load completion is
                        // reported through DataLoadedCallback.
                        val expandButtonListener: WalkExpandButtonListener = WalkExpandButtonListener(expandView, section, DataLoadedCallback())
                        expandButtonListener.expanded = manuallyExpandableWalk
                        expandButtonListener.showTextRes = R.string.haf_descr_walk_show
                        expandButtonListener.hideTextRes = R.string.haf_descr_walk_hide
                        walkRowController.productLineView.setRightCommandButtonListener(
                            expandButtonListener
                        )
                        walkRowController.productLineView
                            .setRightCommandButtonDescription(activity.getString(R.string.haf_descr_walk_show))
                        // Preloads the walk's journey only when the walk is selectable and
                        // CONNECTION_DETAILS_GET_ALL_POLYS_ON_SHOW is on.
                        if ((manuallyExpandableWalk && polyLoadOnShow)) {
                            section.loadJourney(LoadRequest(activity), DataLoadedCallback())
                        }
                    } else {
                        // A favorite with no details gets a map icon that cannot be clicked and
                        // has no background.
                        if (section.isFavorite) {
                            //map icon only, the button is not clickable
                            walkRowController.productLineView
                                .setRightCommandButtonIcon(de.talnolor.android.R.drawable.haf_ic_map)
                            walkRowController.productLineView.setRightCommandButtonClickable(false)
                            walkRowController.productLineView.setRightCommandButtonBackground(null)
                            walkRowController.productLineView
                                .setRightCommandButtonDescription(activity.getString(R.string.haf_descr_map_show))
                        }
                        showWalkDetailsButton = false
                    }

                    // expand the walk if it is the only section
                    if ((AppConfig.AppSettings.getBoolean("DETAILS_EXPAND_IV_CONNECTION", true)
                                && connection!!.sectionCount == 1 && showWalkDetailsButton && !expandView.expanded)
                    ) {
                        val command: View? = walkRowController.productLineView.rightCommandButton
                        command?.performClick()
                    }
                    // The product line itself is made unclickable. Map previews go to
                    // PreviewMapClickListener instead.
                    walkRowController.productLineView.isClickable = false
                    walkRowController.productLineView.setPreviewMapClickListener(PreviewMapClickListener(section))
                    walkRowController.productLineView
                        .setPreviewMapContentDescription(activity.getString(R.string.haf_descr_map_walk_show))
                    expandView.tag = section
                    mutableList.add(expandView)

                    // A walk that ends the connection adds a closing stop row, since no later
                    // section would add one.
                    if (sectionIndex == connection!!.sectionCount - 1) {
                        // on last item with footwalk
                        addStopWithLowerLine(mutableList, section, sectionIndex)
                    }
                }
            }

        }
        // Runs only after every perl has been registered, so recoloring sees the finished list.
        if (recoloringEnabled) {
            // change colors if necessary to have distinct edges
            perlUpdater.update()
        } else {
            // disable recoloring since it is off in the configuration
            perlUpdater.disableRecoloring()
        }
        return mutableList
    }

    /**
     * Implemented by whatever is assigned to clickListener. LineTapListener is its only caller
     * here.
     */
    interface DetailsCallback {
        /** A leg's partial search: [earlier] or later by [offsetMinutes], for section [sectionIndex] of [connection]. */
        fun onPartialSearch(connection: Connection, sectionIndex: Int, offsetMinutes: Int, earlier: Boolean)
    }

    /**
     * Captures the connection and section index at build time. clickListener is read at tap time,
     * so it may be assigned after the rows exist. If it is null, the tap does nothing.
     */
    inner class LineTapListener(
        val c: Connection,
        val adapterIndex: Int
    ) : ProductLineView.PartialSearchListener {
        override fun onLineTap(offsetMinutes: Int, earlier: Boolean) {
            clickListener?.onPartialSearch(c, adapterIndex, offsetMinutes, earlier)
        }
    }

    /**
     * Opens the map for the captured section through detailsListener. If detailsListener is null,
     * the click does nothing.
     */
    inner class PreviewMapClickListener(section: IvGisObject) : View.OnClickListener {
        val section: ConnectionSection = section

        override fun onClick(v: View?) {
            detailsListener?.openSectionsMap(section)
        }
    }

    /**
     * Used both for walk expand loading and for preloading. Completion calls
     * listener?.onDataLoaded, and errors are dropped without notice.
     */
    inner class DataLoadedCallback : LoadDataCallback {
        override fun onLoadingComplete() {
            listener?.onDataLoaded()
        }

        override fun onLoadingError(errorCode: LoadError?) {
            // Ignored
        }
    }

    companion object {
        @JvmStatic
        fun isSectionVisible(section: IvGisObject): Boolean {
            return section.isVisible || AppConfig.AppSettings
                .getBoolean("SHOW_HIDDEN_FOOTWALKS", false)
        }
    }
}
