/*
 * Adapts a GIS route segment to RouteStep by resolving its indices into the shared HCICommon
 * tables. The constructor copies each remark referenced by rRefL into attributes and collects the
 * segment's messages once; the getters then read segment fields directly, returning -1 when
 * distance or polyline bounds are absent.
 */
package app.talnolor

import de.talnolor.data.JourneyPropertyList
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIGisRouteSegment

class RouteSegmentInfo(
    private val segment: HCIGisRouteSegment,
    private val common: HCICommon
) : RouteStep {
    private val attributes = AttributeList<Attribute>()
    private val messages = ArrayList<Message>()

    init {
        for (index in segment.rRefL) {
            val remark = common.remL[index]
            attributes.add(SectionMessage(remark.code, "", remark.prio))
        }
        HciUtils.addMessages(messages, segment.msgL, common, false, null)
    }

    override fun getName(): String? {
        return segment.name
    }

    override fun getDistance(): Int {
        return segment.dist ?: -1
    }

    override fun getIconRes(): String? {
        val icoX = segment.icoX
        val icoL = common.icoL
        // Null when icoX is absent, negative or past the end of icoL; e.g. icoX 3 with three icons
        // returns null, while icoX 2 returns the third icon's res.
        if (icoX == null || icoX < 0 || icoL == null || icoL.size <= icoX) {
            return null
        }
        return icoL[icoX].res
    }

    override fun getMessage(i: Int): Message {
        return messages[i]
    }

    override fun getMessageCount(): Int {
        return messages.size
    }

    override fun getManualText(): String? {
        return segment.manTx
    }

    override fun getPolyStart(): Int {
        return segment.polyS ?: -1
    }

    override fun getPolyEnd(): Int {
        return segment.polyE ?: -1
    }

    override fun getAttributes(): JourneyPropertyList<Attribute> {
        return attributes
    }
}
