/*
 * Shows one section of a connection as an expandable row. setSection fills the line, title,
 * message lists, attribute lists, dividers and altitude texts from the section and connection, and
 * setExpanded switches between the closed and opened layout. The section's attributes are split
 * into header, important and regular lists that feed both the attribute adapters and the spoken
 * content description, which both methods rebuild last from the current view visibilities. A walk
 * preview map fragment is prepared on a worker thread and committed on the UI thread.
 * pendingMapLoad carries a postponed load from detach or hide to reattach or show. setSection must
 * run before setExpanded, which dereferences sectionInfo with !!.
 */
package de.talnolor.ui.view

import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import de.talnolor.android.R
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.JourneyProperty
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.ui.view.perl.PerlView
import de.talnolor.utils.AppUtils
import de.talnolor.utils.AttributeResourceProvider
import de.talnolor.utils.ProductResourceProvider
import de.talnolor.utils.StringUtils
import de.talnolor.utils.StyledLineResourceProvider
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.WebContentUtils
import de.talnolor.utils.livedata.observeEvent
import app.talnolor.AppMainConfig
import app.talnolor.Attribute
import app.talnolor.AttributeListAdapter
import app.talnolor.Connection
import app.talnolor.ConnectionSection
import app.talnolor.DispatchRunnable3
import app.talnolor.DrawableResSpan
import app.talnolor.ExtendedJourney
import app.talnolor.ClickDispatcher
import app.talnolor.HeightProfileInfo
import app.talnolor.HeightProfileWebViewClient
import app.talnolor.IconizedAttributeAdapter
import app.talnolor.IvGisObject
import app.talnolor.JourneyTextBuilder
import app.talnolor.MessageListAdapter
import app.talnolor.PartialSearchOffsets
import app.talnolor.MessageMappingRegistry
import app.talnolor.ObserverDispatcher3
import app.talnolor.StopList
import app.talnolor.StopListAttributeAdapter
import app.talnolor.StringBuilderFactory
import app.talnolor.TextFormatter
import app.talnolor.WindowChromeClient
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

open class ProductLineView(@JvmField val context: Context, attrs: AttributeSet) : ExpandableView(context, attrs) {
    /**
     * Created lazily by PreviewMapLoader and kept afterwards, so a later load reuses the same
     * fragment instead of building a new one.
     */
    @JvmField var previewMapScreen: MapScreen? = null
    @JvmField var previewMapClickListener: View.OnClickListener? = null
    /**
     * Applied to the preview container only when the map fragment is committed, so it must be set
     * before the view is expanded.
     */
    @JvmField var previewMapContentDescription: String? = null
    /**
     * Assigned only in setSection. setExpanded reads it with !!, so calling setExpanded first
     * throws.
     */
    @JvmField var sectionInfo: HeightProfileInfo? = null
    @JvmField var partialSearchOffsets: PartialSearchOffsets
    @JvmField var partialSearchListener: PartialSearchListener? = null
    @JvmField var section: ConnectionSection? = null
    @JvmField var connection: Connection? = null
    /**
     * Current expand state. It chooses which message adapter the content description reads, and
     * whether a delayed map load still commits.
     */
    @JvmField var expanded = false
    /**
     * Read by setSection, so it must be set beforehand to affect both bottom dividers.
     */
    @JvmField var showBottomDivider = false

    /**
     * Up to three attributes with icons, shown in the iconized header list. setSection rebuilds it
     * from scratch on each call.
     */
    @JvmField val headerAttributes = ArrayList<JourneyProperty<Attribute>>()
    /**
     * Attributes whose index lies between 0 and the IMPORTANT_ATTRIBUTE_THRESHOLD value,
     * inclusive.
     */
    @JvmField val importantAttributes = ArrayList<JourneyProperty<Attribute>>()
    /**
     * Every attribute that ends up in neither the header list nor the important list. These are
     * shown only in the expanded attribute list.
     */
    @JvmField val regularAttributes = ArrayList<JourneyProperty<Attribute>>()

    /**
     * True when a map that was showing had to be dropped because the view was detached or hidden.
     * Attach and show events clear it with compareAndSet, so a postponed load runs once even if
     * both events fire.
     */
    @JvmField val pendingMapLoad = AtomicBoolean(false)

    /**
     * Receives the preview map's view-model events, which PreviewMapLoader forwards to its
     * onChanged.
     */
    @JvmField val updateRunnable = ObserverDispatcher3(this, 5)

    /**
     * Every child view below may be null because findViewById finds nothing when the layout lacks
     * that id. Each use is therefore guarded.
     */
    @JvmField val lineView: PerlView?
    @JvmField val productIcon: ImageView?
    @JvmField val productName: TextView?
    @JvmField val productSignet: ProductSignetView?
    @JvmField val directionText: TextView?
    @JvmField val operatorText: TextView?
    @JvmField val travelInfosText: TextView?
    @JvmField val rightCommandButton: ImageButton?
    @JvmField val upperMessageList: CustomListView?
    @JvmField val lowerMessageList: CustomListView?
    @JvmField val iconizedMessageList: CustomListView?
    @JvmField val highPrioAttributeList: CustomListView?
    @JvmField val iconizedAttributeList: CustomListView?
    @JvmField val productAttributeList: CustomListView?
    @JvmField val transferIcon: ImageView?
    @JvmField val transferProductName: TextView?
    @JvmField val productCycleText: TextView?
    @JvmField val travelInfosLayout: View?
    @JvmField val positiveAltitudeText: TextView?
    @JvmField val negativeAltitudeText: TextView?
    @JvmField val maximumAltitudeText: TextView?
    @JvmField val minimumAltitudeText: TextView?
    @JvmField val partialSearchButton: TextView?

    @JvmField val mapWalkPreview: View?
    @JvmField var mapWalkPreviewId: Int = 0

    /**
     * Messages for the closed state, shown in upperMessageList and spoken only while not expanded.
     */
    @JvmField var closedAdapter: MessageListAdapter<ConnectionSection>? = null
    /**
     * Messages for the opened state, shown in lowerMessageList and spoken only while expanded.
     */
    @JvmField var openedAdapter: MessageListAdapter<ConnectionSection>? = null
    /**
     * Journey info messages for the iconized list. Their description is appended without a
     * separator.
     */
    @JvmField var journeyInfoAdapter: MessageListAdapter<ConnectionSection>? = null

    companion object {
        const val DEFAULT_INDEX = 0
    }

    init {
        // Inflated with attachToRoot true, so this view becomes the parent and the findViewById
        // calls below search the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_product_line, this, true)

        lineView = findViewById(de.talnolor.spf.R.id.perl)
        productIcon = findViewById(de.talnolor.spf.R.id.image_product_icon)
        productName = findViewById(de.talnolor.spf.R.id.text_product)
        productSignet = findViewById(de.talnolor.spf.R.id.text_line_name)
        directionText = findViewById(de.talnolor.spf.R.id.text_direction)
        operatorText = findViewById(de.talnolor.spf.R.id.text_operator)
        travelInfosText = findViewById(de.talnolor.spf.R.id.text_product_infos)
        rightCommandButton = findViewById(de.talnolor.spf.R.id.button_right_action)
        upperMessageList = findViewById(de.talnolor.spf.R.id.rt_upper_message_list)
        lowerMessageList = findViewById(de.talnolor.spf.R.id.rt_lower_message_list)
        iconizedMessageList = findViewById(de.talnolor.spf.R.id.rt_iconized_message_list)
        iconizedAttributeList = findViewById(de.talnolor.spf.R.id.iconized_product_attr_list)
        highPrioAttributeList = findViewById(de.talnolor.spf.R.id.high_prio_product_attr_list)
        productAttributeList = findViewById(de.talnolor.spf.R.id.product_attr_list)
        transferIcon = findViewById(de.talnolor.spf.R.id.image_product_icon_transfer)
        transferProductName = findViewById(de.talnolor.spf.R.id.text_product_name_transfer)
        productCycleText = findViewById(de.talnolor.spf.R.id.text_product_cycle)
        travelInfosLayout = findViewById(de.talnolor.spf.R.id.layout_connection_travel_infos)
        positiveAltitudeText = findViewById(de.talnolor.spf.R.id.text_connection_positive_altitude)
        negativeAltitudeText = findViewById(de.talnolor.spf.R.id.text_connection_negative_altitude)
        maximumAltitudeText = findViewById(de.talnolor.spf.R.id.text_connection_maximum_altitude)
        minimumAltitudeText = findViewById(de.talnolor.spf.R.id.text_connection_minimum_altitude)
        partialSearchButton = findViewById(de.talnolor.spf.R.id.button_partial_search)
        
        if (partialSearchButton != null) {
            partialSearchButton.setOnClickListener(ClickDispatcher(this, 6))
        }

        // The preview container gets a generated id at runtime. That keeps it distinct from other
        // inflated copies of the same layout, because the fragment transaction locates its
        // container by id.
        mapWalkPreview = findViewById(de.talnolor.spf.R.id.map_walk_preview)
        mapWalkPreview?.let {
            mapWalkPreviewId = ViewUtils.generateViewId()
            it.id = mapWalkPreviewId
        }

        partialSearchOffsets = PartialSearchOffsets(context)

        // Reads the standard clickable attribute from the XML attrs, defaulting to true. The
        // TypedArray is recycled in finally even if reading fails.
        getContext().theme.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.clickable), 0, 0).let { array ->
            try {
                isClickable = array.getBoolean(0, true)
            } finally {
                array.recycle()
            }
        }
    }

    /**
     * Builds the accessibility text from the section and from whichever child views are currently
     * visible, so it must run after visibilities are set. Parts are joined with "; ". The
     * attribute part reads as the prefix followed by names, for example "prefix A, B". Each
     * visible altitude text is followed by ", ", and the maximum altitude is followed by a single
     * space.
     */
    fun buildContentDescription(): SpannableStringBuilder {
        val context = getContext()
        val section = this.section
        val resources = context.resources
        val descriptionBuilder = StringBuilder()
        
        val isExtendedJourney = section is ExtendedJourney
        // The block prefix is added only for ExtendedJourney sections. The space below is always
        // appended, so other sections start with a leading space.
        if (isExtendedJourney) {
            descriptionBuilder.append(resources.getString(de.talnolor.common.R.string.haf_descr_section_prefix_block))
        }
        
        descriptionBuilder.append(" ")
        descriptionBuilder.append(TextFormatter.format(StringUtils.getConSectionHeaderText(context, section)))
        
        if (isExtendedJourney) {
            val journey = section as ExtendedJourney
            val destinationDescription = StringUtils.getJourneyDirection(context, journey)
            // The short arrow string in the direction text is swapped for the spoken arrow
            // description padded with spaces. For example, "X → Y" becomes "X <arrow description>
            // Y".
            val stringArrowSmall = resources.getString(de.talnolor.common.R.string.haf_arrow_right)
            val stringArrowLarge = StringBuilderFactory.newStringBuilder(" ")
                .append(resources.getString(de.talnolor.common.R.string.haf_descr_arrow_right)).append(" ").toString()
            if (destinationDescription != null && destinationDescription.isNotEmpty()) {
                descriptionBuilder.append("; ").append(destinationDescription.replace(stringArrowSmall, stringArrowLarge))
            }
        }
        
        val descriptionBuilderReal: SpannableStringBuilder = SpannableStringBuilder(descriptionBuilder.toString())
        
        if (operatorText != null && operatorText.visibility == View.VISIBLE) {
            descriptionBuilderReal.append("; ").append(operatorText.text)
        }
        
        if (travelInfosText != null && travelInfosText.visibility == View.VISIBLE) {
            descriptionBuilderReal.append("; ").append(StringUtils.getTravelInfos(context, section, true, true, false, false))
        }
        
        journeyInfoAdapter?.let { adapter ->
            descriptionBuilderReal.append(adapter.getContentDescription())
        }
        
        if (productCycleText != null && productCycleText.visibility == View.VISIBLE) {
            descriptionBuilderReal.append("; ").append(productCycleText.text)
        }
        
        // The message part follows the expand state: closedAdapter when collapsed, openedAdapter
        // when expanded. Nothing is added if the matching adapter is null.
        if (!expanded && closedAdapter != null) {
            descriptionBuilderReal.append("; ").append(closedAdapter!!.getContentDescription())
        } else if (expanded && openedAdapter != null) {
            descriptionBuilderReal.append("; ").append(openedAdapter!!.getContentDescription())
        }

        // Lists header, then important, then regular attributes, each with its text from
        // AttributeResourceProvider. The first name is preceded by a space and the rest by ", ".
        if (headerAttributes.size > 0 || importantAttributes.size > 0 || regularAttributes.size > 0) {
            val allAttributes = ArrayList<JourneyProperty<Attribute>>()
            allAttributes.addAll(headerAttributes)
            allAttributes.addAll(importantAttributes)
            allAttributes.addAll(regularAttributes)
            
            var descr = ""
            val resource = context.resources
            if (allAttributes.size > 0) {
                descr = StringBuilderFactory.newStringBuilder("")
                    .append(resource.getString(de.talnolor.common.R.string.haf_descr_section_prefix_attribute)).toString()
            }

            var firstAttr = true
            for (attr in allAttributes) {
                val attribute = attr.item as Attribute
                val prov = AttributeResourceProvider(context, attribute)
                val text = prov.text
                descr = StringBuilderFactory.newStringBuilder(descr).append(if (firstAttr) " " else ", ").append(text).toString()
                firstAttr = false
            }
            descriptionBuilderReal.append("; ").append(descr)
        }
        
        // The altitude parts carry no "; " separator of their own. They follow directly after the
        // preceding part.
        if (positiveAltitudeText != null && positiveAltitudeText.visibility == View.VISIBLE) {
            descriptionBuilderReal.append(positiveAltitudeText.text).append(", ")
        }
        
        if (negativeAltitudeText != null && negativeAltitudeText.visibility == View.VISIBLE) {
            descriptionBuilderReal.append(negativeAltitudeText.text).append(", ")
        }
        
        if (minimumAltitudeText != null && minimumAltitudeText.visibility == View.VISIBLE) {
            descriptionBuilderReal.append(minimumAltitudeText.text).append(", ")
        }
        
        if (maximumAltitudeText != null && maximumAltitudeText.visibility == View.VISIBLE) {
            descriptionBuilderReal.append(maximumAltitudeText.text).append(" ")
        }

        return descriptionBuilderReal
    }

    /**
     * True if there is anything to reveal on expand: regular attributes, an applicable walk
     * preview map, a different number of opened and closed messages, or a section that is
     * expandable at its start or end. With no section and none of the earlier cases, the result is
     * false.
     */
    fun hasDetailsToShow(): Boolean {
        if (regularAttributes.size > 0 || shouldShowWalkPreviewMap()) {
            return true
        }
        
        val adapter = lowerMessageList?.adapter
        // Compares the item counts of the two message lists. Equal counts are treated as nothing
        // extra to show in the opened state.
        if (adapter != null && upperMessageList != null && upperMessageList.adapter != null
            && adapter.getCount() != upperMessageList.adapter.getCount()) {
            return true
        }
        
        if (section == null) {
            return false
        }
        
        val section = this.section!!
        return section.isExpanded(true) || section.isExpanded(false)
    }

    fun shouldShowWalkPreviewMap(): Boolean {
        // Without a section there is no preview map. The map
        // needs the config flag (default true), an IvGis section, a preview view and a polyline
        // that is valid or has segments.
        val polyline = section?.getRouteSegments()
        // The config flag is checked first. The view lookup uses the generated container id, so
        // the map is applicable only while that container is inside this view.
        return AppMainConfig.instance.getBoolean("DETAILS_SHOW_WALK_PREVIEW_MAP", true) &&
                section is IvGisObject &&
                findViewById<View>(mapWalkPreviewId) != null &&
                polyline != null && (polyline.valid || !polyline.getSegments().isEmpty())
    }

    /**
     * Accepts the context itself or its direct baseContext. Deeper wrapper chains are not
     * unwrapped, so they also end in the exception.
     */
    fun getAppCompatActivity(): AppCompatActivity {
        if (getContext() is AppCompatActivity) {
            return getContext() as AppCompatActivity
        }
        
        if (getContext() is ContextWrapper) {
            val wrapper = (getContext() as ContextWrapper).baseContext
            if (wrapper is AppCompatActivity) {
                return wrapper as AppCompatActivity
            }
        }
        
        throw IllegalStateException("This view can only be displayed in an AppCompatActivity as it requires handling fragments internally")
    }

    /**
     * Does nothing when the preview is not applicable. Otherwise it shows the container at once
     * and prepares the fragment off the UI thread.
     */
    fun loadWalkPreviewMap() {
        if (!shouldShowWalkPreviewMap()) {
            return
        }

        mapWalkPreview?.visibility = View.VISIBLE
        Thread(PreviewMapLoader()).start()
    }


    /**
     * Runs on a plain worker thread. Only the fragment commit and the observer registration are
     * posted back to the UI thread.
     */
    inner class PreviewMapLoader : Runnable {

        override fun run() {
            val loadTime = System.currentTimeMillis()

            // True when there is no fragment yet or the existing one is not added. An already
            // added fragment is left as it is.
            val mapNeedsToBeLoaded = previewMapScreen?.isAdded != true
            if (mapNeedsToBeLoaded) {
                if (previewMapScreen == null) {
                    previewMapScreen = MapScreen.newInstance("preview")
                }

                // Wait until at least 750 ms have passed since the start
                val rest = System.currentTimeMillis() - loadTime
                // Sleeps whatever remains of 750 ms measured from the start of run. Since the
                // check follows right after loadTime is taken, this is nearly the full 750 ms. An
                // interrupt just ends the wait early.
                if (rest < 750) {
                    try {
                        Thread.sleep(750 - rest)
                    }
                    catch (ignored: InterruptedException) {}
                }
            }

            // Checked after the wait, so if the row was collapsed meanwhile, nothing is committed.
            if (mapNeedsToBeLoaded && expanded) {
                AppUtils.runOnUiThread {
                    // The preview map goes into the preview container, its clicks to the preview map listener.
                    val screen = previewMapScreen ?: return@runOnUiThread
                    // commitAllowingStateLoss lets the commit go through even after the activity
                    // has saved its state, at the cost of losing the transaction if that state is
                    // restored.
                    getAppCompatActivity().supportFragmentManager.beginTransaction().replace(mapWalkPreviewId, screen).commitAllowingStateLoss()
                    mapWalkPreview?.contentDescription = previewMapContentDescription
                    // Events are observed with the fragment as lifecycle owner, so the
                    // subscription ends with the fragment.
                    MapViewModel.forScreen(getAppCompatActivity(), screen).mapEvent.observeEvent(screen) { updateRunnable.onChanged(it) }
                }
            }
        }
    }

    /**
     * Consumes a load postponed by a detach. compareAndSet ensures only one of onAttachedToWindow
     * and onVisibilityChanged triggers it.
     */
    public final override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Resume a map load that was postponed while the view was hidden or detached
        if (pendingMapLoad.compareAndSet(true, false)) {
            loadWalkPreviewMap()
        }
    }

    public final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // A map counts as visible only if its fragment is currently added.
        val mapWasVisible = ( previewMapScreen?.isAdded == true)

        // Cache the state of the map if the view is disappearing
        pendingMapLoad.set(mapWasVisible && expanded && shouldShowWalkPreviewMap())

        // Posted to the UI thread after the pending state has been stored.
        AppUtils.runOnUiThread(DispatchRunnable3(this, 23))
    }

    /**
     * Hiding (GONE or INVISIBLE) stores the same pending state as a detach. Showing again resumes
     * a stored load.
     */
    public final override fun onVisibilityChanged(@NonNull view: View, visibility: Int) {
        super.onVisibilityChanged(view, visibility)

        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            val mapWasVisible = ( previewMapScreen?.isAdded == true)

            // Cache the state of the map if the view is disappearing
            pendingMapLoad.set(mapWasVisible && expanded && shouldShowWalkPreviewMap())

            AppUtils.runOnUiThread(DispatchRunnable3(this, 23))
        }
        else if (visibility == View.VISIBLE) {
            // Check if we missed loading the map while this view was hidden
            if (pendingMapLoad.compareAndSet(true, false)) {
                loadWalkPreviewMap()
            }
        }
    }

    /**
     * Toggles between the opened layout (full attribute list, opened messages, travel infos, walk
     * map, partial search button) and the closed layout (closed messages only). It then updates
     * the height profile, repaints both dividers and rebuilds the content description.
     */
    override fun setExpanded(expand: Boolean) {
        expanded = expand
        if (expanded) {
            productAttributeList?.visibility = View.VISIBLE
            
            upperMessageList?.visibility = View.GONE
            
            // The message list for the state is shown only if its adapter has items. An empty or
            // missing adapter hides it.
            if (lowerMessageList != null && lowerMessageList.adapter != null && lowerMessageList.adapter.getCount() > 0) {
                lowerMessageList.visibility = View.VISIBLE
            } else {
                lowerMessageList?.visibility = View.GONE
            }
            
            travelInfosLayout?.visibility = View.VISIBLE
            loadWalkPreviewMap()

            // The partial search button appears only when the section is expandable at its start
            // or end.
            val hasStartOrEndAction = section?.let { it.isExpanded(true) || it.isExpanded(false) } == true
            ViewUtils.setVisible(partialSearchButton, hasStartOrEndAction)
        }
        else {
            productAttributeList?.visibility = View.GONE
            
            if (upperMessageList != null && upperMessageList.adapter != null && upperMessageList.adapter.getCount() > 0) {
                upperMessageList.visibility = View.VISIBLE
            } else {
                upperMessageList?.visibility = View.GONE
            }
            
            lowerMessageList?.visibility = View.GONE
            
            travelInfosLayout?.visibility = View.GONE
            // Collapsing hides the preview container. The fragment stays added, which the detach
            // and hide handlers rely on.
            mapWalkPreview?.visibility = View.GONE
            
            ViewUtils.setVisible(partialSearchButton, false)
        }
        
        // A height profile is shown for bike and walk sections unless the configuration excludes that type
        val info = sectionInfo!!
        val infoSection = info.section
        // Bike sections show a profile unless the height profile mode is 1, and walk sections
        // unless it is 2. Other IvGis types and non-IvGis sections never show one, and an empty
        // URL suppresses it too.
        val shouldShowProfileInfo = if (infoSection is IvGisObject) {
            val profileAllowed = when (infoSection.type) {
                TalnolorDataTypes.IVGisType.BIKE -> AppMainConfig.instance.getHeightProfileMode() != 1
                TalnolorDataTypes.IVGisType.WALK -> AppMainConfig.instance.getHeightProfileMode() != 2
                else -> false
            }
            profileAllowed && !TextUtils.isEmpty(info.getUrl())
        } else {
            false
        }
        if (shouldShowProfileInfo) {
            if (expanded) {
                // Making the stub visible inflates it, so the WebView lookup below finds the view
                // only after this call.
                ViewUtils.setVisible(findViewById(de.talnolor.spf.R.id.viewstub_height_profile), true)
                ViewUtils.setVisible(findViewById(de.talnolor.spf.R.id.container_height_profile), true)
                
                val profile: WebView? = findViewById(de.talnolor.spf.R.id.webview_height_profile)
                if (profile != null) {
                    // JavaScript, DOM storage and multiple windows are enabled because the profile
                    // page is loaded into this WebView together with the two client classes set
                    // below.
                    profile.settings.javaScriptEnabled = true
                    profile.settings.domStorageEnabled = true
                    profile.settings.setSupportMultipleWindows(true)
                    profile.webViewClient = HeightProfileWebViewClient(this, getContext())
                    profile.webChromeClient = WindowChromeClient()
                    
                    // The progress view is shown before loading starts. Hiding it is not done
                    // here.
                    ViewUtils.setVisible(findViewById(de.talnolor.spf.R.id.progress_height_profile), true)
                    profile.loadUrl(sectionInfo!!.getUrl())
                }
            } else {
                // On collapse only the container is hidden. The WebView and its loaded page stay
                // in place.
                ViewUtils.setVisible(findViewById(de.talnolor.spf.R.id.container_height_profile), false)
            }
        }

        val divider = findViewById<View>(de.talnolor.spf.R.id.divider_bottom)
        if (divider != null) {
            // The divider colour follows the expand state. Visibility is set only in setSection.
            divider.setBackgroundResource(if (expanded) de.talnolor.spf.R.color.haf_divider_expanded else de.talnolor.spf.R.color.haf_divider_collapsed)
        }
        val divider2 = findViewById<View>(de.talnolor.spf.R.id.divider_bottom_start)
        if (divider2 != null) {
            divider2.setBackgroundResource(if (!expanded) de.talnolor.spf.R.color.haf_divider_collapsed else de.talnolor.spf.R.color.haf_divider_expanded)
        }
        
        // Rebuilt last because the description reads the visibilities changed above.
        contentDescription = buildContentDescription()
    }

    fun setPartialSearchListener(listener: PartialSearchListener?) {
        partialSearchListener = listener
    }

    fun setPreviewMapClickListener(listener: View.OnClickListener?) {
        previewMapClickListener = listener
    }

    fun setPreviewMapContentDescription(description: String?) {
        previewMapContentDescription = description
    }

    fun setRightCommandButtonBackground(drawable: Drawable?) {
        if (rightCommandButton != null) {
            ViewCompat.setBackground(rightCommandButton, drawable)
        }
    }

    fun setRightCommandButtonClickable(clickable: Boolean) {
        if (rightCommandButton != null) {
            rightCommandButton.isClickable = clickable
        }
    }

    fun setRightCommandButtonDescription(description: String?) {
        if (rightCommandButton != null) {
            rightCommandButton.contentDescription = description
        }
    }

    fun setRightCommandButtonIcon(iconResId: Int) {
        if (rightCommandButton != null) {
            // -1 hides the button with INVISIBLE, which keeps its layout space. Any other value is
            // treated as a drawable resource and shows the button.
            if (iconResId == -1) {
                rightCommandButton.visibility = View.INVISIBLE
            } else {
                rightCommandButton.setImageResource(iconResId)
                rightCommandButton.visibility = View.VISIBLE
            }
        }
    }

    fun setRightCommandButtonListener(listener: View.OnClickListener?) {
        if (rightCommandButton != null) {
            rightCommandButton.setOnClickListener(listener)
        }
    }

    /**
     * Binds a new section. It replaces the message adapters and rebuilds the three attribute
     * lists, then sets every child view from the section. The current expanded flag decides which
     * message list is visible, and showBottomDivider decides the dividers, so both should be set
     * beforehand.
     */
    fun setSection(newSection: ConnectionSection, newConnection: Connection) {
        section = newSection
        connection = newConnection
        sectionInfo = HeightProfileInfo(newSection)
        
        val messageTranslation = MessageMappingRegistry.getInstance(context)
        if (upperMessageList != null) {
            // The closed and opened adapters differ only in the message mapping key they get from
            // the registry.
            closedAdapter = MessageListAdapter(context, newConnection, messageTranslation["ConnectionDetailsSectionClosed"], newSection)
            upperMessageList.setAdapter(closedAdapter)
        }
        if (lowerMessageList != null) {
            openedAdapter = MessageListAdapter(context, newConnection, messageTranslation["ConnectionDetailsSectionOpened"], newSection)
            lowerMessageList.setAdapter(openedAdapter)
        }
        if (iconizedMessageList != null) {
            journeyInfoAdapter = MessageListAdapter(context, messageTranslation["ConnectionDetailsJourneyInfo"], newSection, false)
            iconizedMessageList.setAdapter(journeyInfoAdapter)
        }
        headerAttributes.clear()
        importantAttributes.clear()
        regularAttributes.clear()
        
        // Header icons are collected only for sections that are not IvGis objects. For IvGis
        // sections, non-important attributes all stay regular.
        val showAdditionalInfoAsIcon = section !is IvGisObject
        var headerTruncated = false
        for (i in 0 until section!!.getAttributes().size()) {
            val property = section!!.getAttributes()[i]
            // attributes with a priority up to the configured threshold count as important
            if (property.item.getIndex() >= 0 &&
                property.item.getIndex() <= AppMainConfig.instance.getInt("IMPORTANT_ATTRIBUTE_THRESHOLD", 2)) {
                importantAttributes.add(property)
            } 
            else if (showAdditionalInfoAsIcon) {
                val attributeResourceProvider = AttributeResourceProvider(
                    getContext(), 
                    property.item
                )
                if (attributeResourceProvider.hasAttributeIcon()) {
                    // The header keeps at most three icons once it overflows. With icon attributes
                    // A to F, A to D are added. E arrives at size 4, so D is removed and the
                    // truncated flag is set, and F is ignored. The header ends as A, B, C.
                    if (headerAttributes.size == 4) {
                        headerAttributes.removeAt(3)
                        headerTruncated = true
                    } 
                    else if (!headerTruncated) {
                        headerAttributes.add(property)
                    }
                }
            }
            // Every attribute is added here, including important and header ones. The two
            // removeAll calls then leave only the rest. Attributes dropped from the header, such
            // as D and E above, remain regular.
            regularAttributes.add(property)
        }
        regularAttributes.removeAll(importantAttributes)
        regularAttributes.removeAll(headerAttributes)

        val attributeResourceProvider = ProductResourceProvider(getContext(), section!!)
        if (productIcon != null) {
            productIcon.setImageBitmap(
                attributeResourceProvider.getBitmap(
                    context.resources.getDimensionPixelSize(
                        de.talnolor.spf.R.dimen.haf_journey_details_product_icon_maxheight
                    )
                )
            )
        }

        val divider = findViewById<View>(de.talnolor.spf.R.id.divider_bottom)
        if (divider != null) {
            divider.visibility = if (showBottomDivider) View.VISIBLE else View.GONE
            divider.setBackgroundResource(if (expanded) de.talnolor.spf.R.color.haf_divider_expanded else de.talnolor.spf.R.color.haf_divider_collapsed)
        }
        
        val divider2 = findViewById<View>(de.talnolor.spf.R.id.divider_bottom_start)
        if (divider2 != null) {
            val typedArray =
                getContext().obtainStyledAttributes(intArrayOf(de.talnolor.spf.R.attr.perlDividerStartVisibility))
            // The theme's perlDividerStartVisibility integer is used as an index into
            // ViewUtils.VIEW_VISIBILITY, with index 2 as the default. The start divider shows only
            // if that value is VISIBLE and showBottomDivider is set.
            val visibility = ViewUtils.VIEW_VISIBILITY[typedArray.getInteger(/* index */ 0, /* default value */ 2)]
            ViewUtils.setVisible(divider2, showBottomDivider && visibility == View.VISIBLE)
            typedArray.recycle()

            divider2.setBackgroundResource(if (expanded) de.talnolor.spf.R.color.haf_divider_expanded else de.talnolor.spf.R.color.haf_divider_collapsed)
        }

        // Only one title form is used. productName takes precedence, and productSignet with
        // directionText is filled only when the layout has no productName.
        if (productName != null) {
            val journeyTextBuilder = JourneyTextBuilder(context, section as ConnectionSection)
            val text = SpannableStringBuilder()
            journeyTextBuilder.appendTo(text)
            
            val index = text.length
            if (text.length != index) {
                text.insert(index, "\u00a0")
            }
            text.append(" ")

            val direction = if (section is ExtendedJourney) StringUtils.getJourneyDirection(section as ExtendedJourney) else ""
            if (!TextUtils.isEmpty(direction)) {
                // The arrow description text is appended with a DrawableResSpan of the direction
                // icon. The following non-breaking space keeps the arrow and the destination on
                // one line.
                text.append(context.getString(de.talnolor.spf.R.string.haf_descr_arrow_right), DrawableResSpan(context, de.talnolor.spf.R.drawable.haf_ic_direction_to), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                text.append("\u00a0")
                text.append(if (section is ExtendedJourney) StringUtils.getJourneyDirection(section as ExtendedJourney) else "")
            }
            productName.text = text
        } 
        else if (productSignet != null) {
            if (section is ExtendedJourney) {
                val journey: ExtendedJourney = section as ExtendedJourney
                productSignet.setProductAndVisibility(journey)
                // Both signet branches dereference image_arrow with !!, so a layout with
                // productSignet must also contain that view.
                findViewById<View>(de.talnolor.spf.R.id.image_arrow)!!.visibility = View.GONE
                ViewUtils.setText(directionText, StringUtils.getJourneyDirection(getContext(), section as ExtendedJourney, true))
            }
            else if (section is IvGisObject) {
                productSignet.visibility = View.GONE
                findViewById<View>(de.talnolor.spf.R.id.image_arrow)!!.visibility = View.GONE
                if (directionText != null) {
                    directionText.text = StringUtils.getConSectionHeaderText(context, section)
                    ViewUtils.setTextAppearance(directionText, R.style.HaCon_Widget_Stop_Walk)
                }
            }
        }
        
        // Operator text is written only for ExtendedJourney sections with
        // CONNECTION_DETAILS_SHOW_OPERATOR set (default false). The name becomes a link to the
        // operator URL, and the view is hidden if the result is empty.
        if (operatorText != null && section is ExtendedJourney && AppMainConfig.instance.getBoolean("CONNECTION_DETAILS_SHOW_OPERATOR", false)) {
            val operator = (section as ExtendedJourney).operator
            val operatorName = operator?.name
            if (operator != null && operatorName != null) {
                val operatorCaption = context.getString(de.talnolor.spf.R.string.haf_operator, WebContentUtils.asHref(operatorName, operator.url))
                WebContentUtils.setHtmlText(operatorText, operatorCaption)
            } else {
                operatorText.text = null
            }
            ViewUtils.setVisible(operatorText, !TextUtils.isEmpty(operatorText.text))
        }

        // Travel infos are set only for ExtendedJourney sections. For other sections the view
        // keeps its current text and visibility.
        if (travelInfosText != null && section is ExtendedJourney) {
            travelInfosText.text = StringUtils.getTravelInfos(getContext(), section, true, true, false, true)
            travelInfosText.visibility = View.VISIBLE
        }
        
        if (transferIcon != null && transferProductName != null) {
            transferIcon.visibility = View.GONE
            transferProductName.visibility = View.GONE
        }

        // Same rule as setExpanded: closed messages show only when collapsed, opened messages only
        // when expanded, and each only when its adapter has items.
        if (upperMessageList != null && upperMessageList.adapter != null && upperMessageList.adapter.getCount() > 0 && !expanded) {
            upperMessageList.visibility = View.VISIBLE
        } else {
            upperMessageList?.visibility = View.GONE
        }
        
        if (lowerMessageList != null && lowerMessageList.adapter != null && lowerMessageList.adapter.getCount() > 0 && expanded) {
            lowerMessageList.visibility = View.VISIBLE
        } else {
            lowerMessageList?.visibility = View.GONE
        }
        
        if (iconizedMessageList != null && iconizedMessageList.adapter != null && iconizedMessageList.adapter.getCount() > 0) {
            iconizedMessageList.visibility = View.VISIBLE
        } else {
            iconizedMessageList?.visibility = View.GONE
        }

        if (iconizedAttributeList != null) {
            // The iconized adapter receives all attributes plus the header subset.
            val adapter = IconizedAttributeAdapter(getContext(), section!!.getAttributes(), headerAttributes)
            iconizedAttributeList.setAdapter(adapter)
        }
        
        if (highPrioAttributeList != null) {
            // StopList sections get the stop-list-specific adapter. All others get the generic
            // adapter over all attributes plus the subset to show.
            val adapter: AttributeListAdapter = if (section is StopList) {
                StopListAttributeAdapter(getContext(), section as StopList, importantAttributes)
            } else {
                AttributeListAdapter(getContext(), section!!.getAttributes(), importantAttributes)
            }
            highPrioAttributeList.setAdapter(adapter)
            highPrioAttributeList.visibility = if (importantAttributes.isEmpty()) View.GONE else View.VISIBLE
        }
        
        if (productAttributeList != null) {
            val adapter: AttributeListAdapter = if (section is StopList) {
                StopListAttributeAdapter(getContext(), section as StopList, regularAttributes)
            } else {
                AttributeListAdapter(getContext(), section!!.getAttributes(), regularAttributes)
            }
            // With DISPLAY_DEVIATION_SECTION_FROM_ATTRIBUTES set (default false), only
            // DEVIATION-type IvGis sections hide empty icons.
            if (AppMainConfig.instance.getBoolean("DISPLAY_DEVIATION_SECTION_FROM_ATTRIBUTES", false)) {
                adapter.hideEmptyIcons = section is IvGisObject && (section as IvGisObject).type == TalnolorDataTypes.IVGisType.DEVIATION
            }
            productAttributeList.setAdapter(adapter)
            // The full list is hidden when the section has no attributes at all. Otherwise its
            // visibility is left as setExpanded last set it.
            if (section!!.getAttributes().size() == 0) {
                productAttributeList.visibility = View.GONE
            }
            
            // For a DEVIATION IvGis section with the flag set, a non-empty regular list is forced
            // visible even while collapsed.
            if (AppMainConfig.instance.getBoolean("DISPLAY_DEVIATION_SECTION_FROM_ATTRIBUTES", false) && !regularAttributes.isEmpty() && productAttributeList.getVisibility() != View.VISIBLE && !expanded) {
                if (section is IvGisObject && (section as IvGisObject).type == TalnolorDataTypes.IVGisType.DEVIATION) {
                    productAttributeList.visibility = View.VISIBLE
                }
            }
        }
        
        if (lineView != null) {
            val lineResourceProvider = StyledLineResourceProvider.forDetails(context, section as ConnectionSection)
            lineView.setLineStyle(lineResourceProvider.lineStyle)
            lineView.setColor(lineResourceProvider.lineBackgroundColor)
        }
        
        if (productCycleText != null) {
            val text = StringUtils.getProductFrequencyText(getContext(), section)
            productCycleText.text = text
            productCycleText.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        }
        
        if (positiveAltitudeText != null) {
            // Each altitude text is shown only when its value is 0 or more. A negative value hides
            // that text.
            if (section is IvGisObject && (section as IvGisObject).totalAltitude >= 0) {
                positiveAltitudeText.text = context.getString(de.talnolor.spf.R.string.haf_positive_altitude, StringUtils.getFormattedAltitude(context, (section as IvGisObject).totalAltitude))
                positiveAltitudeText.visibility = View.VISIBLE
            } else {
                positiveAltitudeText.visibility = View.GONE
            }
        }
        if (negativeAltitudeText != null) {
            if (section is IvGisObject && (section as IvGisObject).totalDescent >= 0) {
                negativeAltitudeText.text = context.getString(de.talnolor.spf.R.string.haf_negative_altitude, StringUtils.getFormattedAltitude(context, (section as IvGisObject).totalDescent))
                negativeAltitudeText.visibility = View.VISIBLE
            } else {
                negativeAltitudeText.visibility = View.GONE
            }
        }
        if (maximumAltitudeText != null) {
            if (section is IvGisObject && (section as IvGisObject).maxAltitude >= 0) {
                maximumAltitudeText.text = context.getString(de.talnolor.spf.R.string.haf_maximum_altitude, StringUtils.getFormattedAltitude(context, (section as IvGisObject).maxAltitude))
                maximumAltitudeText.visibility = View.VISIBLE
            } else {
                maximumAltitudeText.visibility = View.GONE
            }
        }
        if (minimumAltitudeText != null) {
            if (section is IvGisObject && (section as IvGisObject).minAltitude >= 0) {
                minimumAltitudeText.text = context.getString(de.talnolor.spf.R.string.haf_minimum_altitude, StringUtils.getFormattedAltitude(context, (section as IvGisObject).minAltitude))
                minimumAltitudeText.visibility = View.VISIBLE
            } else {
                minimumAltitudeText.visibility = View.GONE
            }
        }
        
        // Rebuilt last because the description reads the visibilities set above.
        contentDescription = buildContentDescription()
    }

    fun setShowBottomDivider(show: Boolean) {
        showBottomDivider = show
    }


    /** Told the offset (minutes) and direction that the partial search dialog's OK (DialogClickListener3) chose for this leg. */
    interface PartialSearchListener {
        /**
         * earlier tells the listener in which direction offsetMinutes applies.
         */
        fun onLineTap(offsetMinutes: Int, earlier: Boolean)
    }
}
