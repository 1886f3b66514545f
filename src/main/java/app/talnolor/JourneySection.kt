/*
 * Builds the display model for one section of a connection from the HCI response. The constructor
 * does most of the work: it resolves the section's indices into the shared `common` lists and
 * precomputes messages, attribute entries, intermediate stops, the path, product info and traffic
 * info from the section, its GIS data and its child sections. The getters then return either these
 * stored fields or values read straight from the section's GIS data, falling back to -1, 0 or null
 * when the GIS data or a value is missing. `loadJourney` hands this object to a `LoadDataTask`,
 * and `setSavedItems` and `setRouteSegments` let later data replace the stored stops and path.
 */
package app.talnolor

import android.content.Context
import android.text.TextUtils
import de.talnolor.data.TalnolorDataTypes.ChangeRating
import de.talnolor.data.TalnolorDataTypes.IVGisType
import de.talnolor.data.JourneyPropertyList
import de.talnolor.data.Location
import de.talnolor.data.Stop
import de.talnolor.data.StyledProductIcon
import de.talnolor.data.callbacks.LoadDataCallback
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIConSection
import de.talnolor.hci.model.HCIConSectionType
import de.talnolor.hci.model.HCIConnection
import de.talnolor.hci.model.HCIDrawableLineStyle
import de.talnolor.hci.model.HCIIcon
import de.talnolor.hci.model.HCILocation
import de.talnolor.hci.model.HCIMessage
import de.talnolor.hci.model.HCIMessageType
import de.talnolor.hci.model.HCIProduct
import de.talnolor.hci.model.HCIRemarkType
import de.talnolor.hci.model.HCITrafficMessage
import java.util.Vector

class JourneySection(
    @JvmField val owner: SearchConnection,
    @JvmField val connection: HCIConnection,
    @JvmField val common: HCICommon,
    @JvmField val index: Int
) : IvGisObject {
    /**
     * Looked up by `index` before any other field is set, so an index outside the connection's
     * section list fails here, at construction.
     */
    @JvmField
    val section: HCIConSection =
        connection.getSecL().get(index) as HCIConSection
    /**
     * Filled only in init, in this order: the section's own messages, then its GIS messages, then
     * the converted GIS route messages. `getMessage` and `getMessageCount` index straight into
     * this list.
     */
    @JvmField
    val messages = ArrayList<Message>()
    /**
     * Holds one entry for each child section whose product resolves, followed by one entry for
     * each remark of this section's GIS, in that order.
     */
    @JvmField
    val attributes: AttributeList<Attribute> = AttributeList<Attribute>()
    /**
     * Stays null when the section has no GIS data, unless `setSavedItems` supplies stops later;
     * `hasSavedItems` tests exactly this null.
     */
    @JvmField
    var intermediateStops: Vector<RouteStep>? = null
    /**
     * Comes from the GIS data, or from the child sections when that gives nothing;
     * `setRouteSegments` can replace it later.
     */
    @JvmField
    var path: RouteSegments? = null
    @JvmField
    var productInfo: ProductWrapper? = null
    /**
     * Set only when the GIS route carries at least one raw message, so it stays null for sections
     * without GIS data or without route messages.
     */
    @JvmField
    var trafficInfo: TrafficInfo? = null

    init {
        // Section-level messages are added first, so they take the lowest positions that
        // `getMessage` can return.
        HciUtils.addMessages(messages, section.getMsgL(), common, false, null)
        if (section.getGis() != null) {
            HciUtils.addMessages(messages, section.getGis()!!.getMsgL(), common, false, null)
        }
        // A child section adds an attribute only when it has GIS data and its product index
        // resolves; any other child adds nothing.
        var i = 0
        while (i < section.getChildSecL().size) {
            val secti =
                section.getChildSecL().get(i) as HCIConSection
            val prod = if (secti.getGis() != null) HciUtils.getByIndex(
                common.getProdL(),
                secti.getGis()!!.getProdX()
            ) as HCIProduct? else null
            val productMessage = if (prod != null) ProductWrapper(
                prod,
                common
            ) else null
            if (productMessage != null) {
                // When the "baim" flag is present, the entry's text is the child's remark texts
                // joined with ", ", so remarks "A" and "B" give "A, B", and a child without
                // remarks gets an empty text. Otherwise the icon label is used. Child entries
                // always carry priority -1.
                if (FeatureFlags.instance.getValues().containsKey("baim")) {
                    // Attribute text lists all remarks of the child section
                    val text = StringBuilder()
                    if (secti.getGis() != null && secti.getGis()!!.getRRefL() != null) {
                        for (rref in secti.getGis()!!.getRRefL()) {
                            if (text.length > 0) text.append(", ")
                            text.append(common.getRemL().get(rref.toInt()).getTxtN())
                        }
                    }
                    attributes.add(
                        SectionMessage(
                            productMessage.getIcon().resourceName,
                            text.toString(),
                            -1
                        )
                    )
                } else {
                    attributes.add(
                        SectionMessage(
                            productMessage.getIcon().resourceName,
                            productMessage.getIcon().label,
                            -1
                        )
                    )
                }
            }
            i++
        }
        // Each remark reference is an index into `common.getRemL()`. Each remark keeps its own
        // priority, and its icon resource is left empty when the icon doesn't resolve or when the
        // section maps to DEVIATION.
        if (section.getGis() != null && section.getGis()!!.getRRefL() != null) {
            for (remarkRef in section.getGis()!!.getRRefL()) {
                val remark = common.getRemL().get(remarkRef.toInt())
                val remicon = HciUtils.getByIndex(
                    common.getIcoL(), remark.getIcoX()
                ) as HCIIcon?
                attributes.add(
                    SectionMessage(
                        if (remicon != null && getType() != IVGisType.DEVIATION) remicon.getRes() else "",
                        remark.getTxtN(),
                        remark.getPrio()
                    )
                )
            }
        }

        // Everything in this block needs GIS data; sections without it keep null stops, product
        // info and traffic info.
        if (section.getGis() != null) {
            intermediateStops = RouteUtils.getIntermediateStops(
                common,
                section.getGis()!!.getSegL()
            )
            path = RouteUtils.buildPath(common, section.getGis()!!)
            val product = HciUtils.getByIndex(
                common.getProdL(), section.getGis()!!.getProdX()
            ) as HCIProduct?
            productInfo = if (product != null) ProductWrapper(
                product,
                common
            ) else null

            // The route messages are converted into a separate list and then appended, so they
            // come after the section and GIS messages already in the field.
            val gisMessages = ArrayList<Message>()
            HciUtils.addMessages(
                gisMessages,
                RouteUtils.getMessages(section.getGis()!!),
                common,
                false,
                null
            )
            messages.addAll(gisMessages)
            // This local list shadows the messages field for the rest of this block, so the
            // emptiness check and the loop below read the raw HCI messages and not the converted
            // Message list.
            val messages: java.util.ArrayList<HCIMessage> =
                RouteUtils.getMessages(section.getGis()!!)
            // A non-empty raw list is enough to create traffic info, even when no message below is
            // a usable traffic message; in that case the segments and locations are empty.
            if (!messages.isEmpty()) {
                LocationConverter()
                val trafficLocations: Vector<Location> = Vector<Location>()
                val builder = RouteSegments.Builder()
                // Only TRAF messages count. If the traffic-message index doesn't resolve, the
                // message is skipped whole. If only its location doesn't resolve, its polyline
                // segments are still added.
                for (msg in messages) {
                    if (msg.getType() != HCIMessageType.TRAF) continue
                    val tfm = HciUtils.getByIndex(
                        common.getTrffMsgL(), msg.getTrfMsgX()
                    ) as HCITrafficMessage?
                    if (tfm == null) continue
                    val hcistop = HciUtils.getByIndex(
                        common.getLocL(), tfm.getLocX()
                    ) as HCILocation?
                    if (hcistop != null) {
                        // The copy keeps every property of the converted location except the name,
                        // and passes null as its last argument.
                        var location = LocationConverter.toLocation(common, hcistop)
                        // The traffic message name replaces the location name
                        if (tfm.getName() != null) {
                            location = Location(
                                tfm.getName(),
                                location.getType(),
                                location.getGeoPoint(),
                                location.getAltitude(),
                                location.getStationNumber(),
                                location.getProvider(),
                                location.getDistance(),
                                location.getRemoteId(),
                                location.isToRefine(),
                                location.getIcon(),
                                location.getIconResource(),
                                location.getProductMask(),
                                location.getWasCurrentPosition(),
                                location.getAccuracyInMeters(),
                                location.getInfotexts(),
                                location.getInterAppUrl(),
                                location.getWebsiteURL(),
                                location.getDataGrids(),
                                location.extraData,
                                location.getMainMast(),
                                location.isMapSelectable(),
                                location.getTariff(),
                                location.getExtCont(),
                                location.getDescription(),
                                location.getContentStyle(),
                                location.mapDisplayMode,
                                location.getMapMarkerContentStyleTemplateId(),
                                location.isFavorable(),
                                location.isUpToDate(),
                                location.getProducts(),
                                location.getChildLocations(),
                                location.getFloorInfo(),
                                null
                            )
                        }
                        trafficLocations.add(location)
                    }
                    // The icon's background colour, when the icon resolves, replaces the colour of
                    // every segment of this traffic message; otherwise each segment keeps the
                    // colour of its own line.
                    var polyOverwritingColor: Int? = null
                    val style = HciUtils.getByIndex(
                        common.getIcoL(),
                        tfm.getIcoX()
                    ) as HCIIcon?
                    if (style != null) {
                        polyOverwritingColor = HciUtils.parseColor(style.getBg())
                    }
                    val segments = RouteUtils.buildSegments(
                        common,
                        tfm.getPolyG()
                    )
                    // Segments from all traffic messages go into one builder, so the final traffic
                    // info holds them in message order.
                    if (segments != null && !segments.getSegments().isEmpty()) {
                        for (segment in segments.getSegments()) {
                            val p = PolylineColor(segment.line)
                            if (polyOverwritingColor != null) p.color = polyOverwritingColor!!
                            val wrapper = RouteSegment(segment.points, p)
                            builder.segments.add(wrapper)
                        }
                    }
                }
                this.trafficInfo = TrafficInfo().apply {
                    this.segments = RouteSegments(builder)
                    this.locations = trafficLocations
                }
            }
        }

        // This runs last, so a path built from the GIS data always takes precedence. Child
        // sections are used only when there was no GIS data or it produced no path.
        if (!hasPath() && section.getChildSecL().size > 0) {
            path = RouteUtils.buildPathFromSections(
                common,
                section.getChildSecL()
            )
        }
    }

    /**
     * `r.context` must be a `Context`, or the cast throws before any task is created. The task
     * receives the owner, this section's index and this object itself.
     */
    override fun loadJourney(r: LoadRequest, callback: LoadDataCallback?) {
        val loadRequest = LoadDataTask(
            r.context as Context,
            owner,
            index,
            this,
            callback
        )
        loadRequest.execute()
    }

    override fun setSavedItems(stops: Vector<RouteStep>?) {
        intermediateStops = stops
    }

    override fun setRouteSegments(path: RouteSegments?) {
        this.path = path
    }

    /**
     * Shared by `getDetailStyle` and `getOverviewStyle`, which pass the same product index but
     * different draw-style indices.
     */
    fun buildStyle(resLDrawStyleX: Int?, prodX: Int?): DetailStyle {
        return DetailStyle(
            common,
            HciUtils.getByIndex(
                common.getLDrawStyleL(), resLDrawStyleX
            ) as HCIDrawableLineStyle?,
            HciUtils.getByIndex(common.getProdL(), prodX) as HCIProduct?
        )
    }

    /**
     * Writes into the GIS object of the shared HCI section, so later getters that read those GIS
     * altitude fields return these values. Without GIS data, nothing is stored.
     */
    fun setAltitudes(
        minAlt: Int,
        maxAlt: Int,
        posAlt: Int,
        negAlt: Int
    ) {
        if (section.getGis() == null) {
            return
        }
        section.getGis()!!.setMinAlt(minAlt)
        section.getGis()!!.setMaxAlt(maxAlt)
        section.getGis()!!.setPosAlt(posAlt)
        section.getGis()!!.setNegAlt(negAlt)
    }

    override fun getDisplayName(): String? {
        // The route's context string is a server key, not a name; without a name the walk and its
        // duration head the section.
        return null
    }

    /**
     * Like the other GIS-backed count getters, this returns -1 when there is no GIS data or the
     * field is null.
     */
    override fun getTransfers(): Int {
        return if (section.getGis() == null || section.getGis()!!
                .getNegAlt() == null
        ) -1 else section.getGis()!!.getNegAlt().toInt()
    }

    /**
     * Returns 0, not -1, when the section has no journey data.
     */
    override fun getTrackCount(): Int {
        return if (section.getJny() == null) 0 else section.getJny()!!.getChgDurR().toInt()
    }

    override fun getNote(): String? {
        return section.getId()
    }

    override fun getRouteSegments(): RouteSegments? {
        return path
    }

    override fun getPriceCount(): Int {
        return if (section.getGis() == null || section.getGis()!!
                .getMaxAlt() == null
        ) -1 else section.getGis()!!.getMaxAlt().toInt()
    }

    override fun getFirstStop(): Stop {
        return JourneyStopImpl.createArrivalStopFromSection(
            connection,
            common,
            index
        )
    }

    /**
     * True exactly when `getTextFor` finds a text for the same flag.
     */
    override fun isExpanded(z: Boolean): Boolean {
        return getTextFor(z) != null
    }

    override fun getLastStop(): Stop {
        return JourneyStopImpl.createDepartureStopFromSection(
            connection,
            common,
            index
        )
    }

    /**
     * The list starts with the stop built by `getLastStop` (a departure stop) and ends with the
     * one from `getFirstStop` (an arrival stop). Saved intermediate stops go in between, so
     * without them the list has exactly two entries.
     */
    fun getStops(): List<Any> {
        val stops: MutableList<Any> = ArrayList()
        stops.add(getLastStop())
        val savedStops = intermediateStops
        if (savedStops != null) {
            stops.addAll(savedStops)
        }
        stops.add(getFirstStop())
        return stops
    }

    override fun getAttributes(): JourneyPropertyList<Attribute> {
        return attributes
    }

    /**
     * Without GIS data there are no style indices to resolve, so a default style is returned.
     */
    override fun getDetailStyle(): ProductLine {
        if (section.getGis() == null) {
            return DetailStyle()
        }
        return buildStyle(
            section.getGis()!!.getResLDrawStyleX(),
            section.getGis()!!.getProdX()
        )
    }

    /**
     * A distance of zero counts as missing: dist 0 gives -1, while dist 350 gives 350.
     */
    override fun getDistance(): Int {
        return if (section.getGis() == null || section.getGis()!!
                .getDist() == null || section.getGis()!!.getDist().toInt() == 0
        ) {
            -1
        } else section.getGis()!!.getDist()
    }

    /**
     * `durR` is preferred and `durS` is the fallback, with -1 when neither exists. For example,
     * `durR` null and `durS` set gives `HciUtils.toInt(durS)`.
     */
    override fun getDuration(): Int {
        return if (section.getGis() == null || section.getGis()!!
                .getDurR() == null
        ) if (section.getGis() == null || section.getGis()!!
                .getDurS() == null
        ) -1 else HciUtils.toInt(
            section.getGis()!!.getDurS()
        ) else HciUtils.toInt(section.getGis()!!.getDurR())
    }

    /**
     * Without resolved product info, a default icon is built, so this never returns null.
     */
    override fun getIcon(): StyledProductIcon {
        return if (productInfo != null) productInfo!!.getIcon() else ProductIcons.createDefaultIcon(null, null)
    }

    override fun getMessage(i: Int): Message {
        return messages.get(i)
    }

    override fun getMessageCount(): Int {
        return messages.size
    }

    override fun getName(): String? {
        return if (productInfo == null) null else productInfo!!.getName()
    }

    override fun getOverviewStyle(): ProductLine {
        if (section.getGis() == null) {
            return DetailStyle()
        }
        return buildStyle(
            section.getGis()!!.getSumLDrawStyleX(),
            section.getGis()!!.getProdX()
        )
    }

    /**
     * Compares the section type against each constant in turn, and any type not listed maps to
     * UNKNOWN. Init calls this while building remark attributes.
     */
    override fun getType(): IVGisType {
        if (section.getType() === HCIConSectionType.TRSF) return IVGisType.TRANSFER
        if (section.getType() === HCIConSectionType.WALK) return IVGisType.WALK
        if (section.getType() === HCIConSectionType.BIKE) return IVGisType.BIKE
        if (section.getType() === HCIConSectionType.KISS) return IVGisType.KISSRIDE
        if (section.getType() === HCIConSectionType.PARK) return IVGisType.PARKRIDE
        if (section.getType() === HCIConSectionType.TAXI) return IVGisType.TAXI
        if (section.getType() === HCIConSectionType.TETA) return IVGisType.TETA
        if (section.getType() === HCIConSectionType.DEVI) return IVGisType.DEVIATION
        if (section.getType() === HCIConSectionType.CHKI) return IVGisType.CHECKIN
        return if (section.getType() === HCIConSectionType.CHKO) IVGisType.CHECKOUT else IVGisType.UNKNOWN
    }

    override fun getRatingType(): ChangeRating {
        return ChangeRating.NO_INFO
    }

    override fun getCancelledCount(): Int {
        return if (section.getGis() == null || section.getGis()!!
                .getPosAlt() == null
        ) -1 else section.getGis()!!.getPosAlt().toInt()
    }

    override fun isVisible(): Boolean {
        // Visible unless the server marks the section hidden.
        return !section.getHide()
    }

    override fun getChangeDuration(): Int {
        return if (section.getGis() == null || section.getGis()!!
                .getMinAlt() == null
        ) -1 else section.getGis()!!.getMinAlt().toInt()
    }

    override fun getSavedItems(): Vector<RouteStep>? {
        return intermediateStops
    }

    override fun hasSavedItems(): Boolean {
        return intermediateStops != null
    }

    override fun getLocation(): TrafficInfo? {
        return trafficInfo
    }

    /**
     * Each remark reference is used as an index into `common.getRemL()`. Returns true at the first
     * remark of type A whose code equals "indoor" ignoring case, so "INDOOR" also matches.
     */
    override fun isFavorite(): Boolean {
        if (section.getGis() == null) return false
        val remL = section.getGis()!!.getRRefL() ?: return false
        var i = 0
        while (i < remL.size) {
            val remarkRef: Int = remL.get(i) as Int
            val remark = common.getRemL().get(remarkRef)
            if (remark.getType() === HCIRemarkType.A && remark.getCode() != null && "indoor".equals(
                    remark.getCode(), true
                )
            ) {
                return true
            }
            i++
        }
        return false
    }

    fun getTextFor(z: Boolean): String? {
        return HciUtils.getText(section, z)
    }

    /**
     * Requires GIS data, a non-empty context string and the `getPoly` flag, all at once.
     */
    override fun isSelectable(): Boolean {
        val gis = section.getGis()
        return if (gis == null) false else !TextUtils.isEmpty(gis.getCtx()) && gis.getGetPoly()
    }

    /**
     * Init uses this to decide whether to fall back to building the path from the child sections.
     */
    fun hasPath(): Boolean {
        return path != null
    }

    override fun isSubscribable(): Boolean {
        return false
    }

    /** Walks, rides and changes run whatever happens, so they are never cancelled. */
    override fun isCancelled(): Boolean = false
}
