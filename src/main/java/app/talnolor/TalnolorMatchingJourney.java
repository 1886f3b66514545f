/*
 * Journey built from an HCI journey record that adds its route shape, operation days and info
 * texts, and answers stop, message, distance and position queries from that record. getCurrentPos
 * estimates the live position by interpolating along the shape with the path's time offsets from
 * timeStampCreated, falling back to the reported position, the last cached position or the
 * previous stop. The last position and heading found are kept in volatile fields and returned when
 * live calculation is off.
 */
package app.talnolor;

import androidx.annotation.Nullable;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.MatchingJourney;
import de.talnolor.data.Stop;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyHimMsg;
import de.talnolor.hci.model.HCIJourneyPath;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.hci.model.HCIServiceDays;

import java.util.List;

public final class TalnolorMatchingJourney extends TalnolorJourney
    implements MatchingJourney
{
    /**
     * Last heading written to a caller's array; it is reused when a call finds no new heading.
     */
    public volatile Integer cachedHeading;
    public AttributeList<OperationDay> operationDays;
    public JourneyPropertyList<Attribute> infoTexts;
    public RouteSegments shape;
    /**
     * Base time that the path's offsets are added to; it starts at zero until setTimeStampCreated
     * is called.
     */
    public long timeStampCreated;
    /**
     * Last position found by getCurrentPos, returned when live calculation is off and used as a
     * fallback.
     */
    public volatile GeoPoint cachedPosition;

    public TalnolorMatchingJourney(HCIJourney hcijourney, HCICommon hcicommon, String fpB, String fpE, AttributeList attributelist) {
        super(hcicommon, hcijourney);
        infoTexts = attributelist;
        if(hcijourney.getAni() != null) {
            HCIJourneyPath ani = hcijourney.getAni();
            // The shape exists only when the path has a polyG value; otherwise it stays null and
            // interpolation is skipped.
            shape = ani != null && ani.getPolyG() != null ? RouteUtils.createRouteSegments(hcicommon, ani.getPolyG()) : null;
        }
        operationDays = new AttributeList<>();
        if(hcijourney.getSDaysL().size() > 0) {
            for(int i = 0; i < hcijourney.getSDaysL().size(); i++) {
                HCIServiceDays serviceDays = (HCIServiceDays)hcijourney.getSDaysL().get(i);
                // One operation day is created for each service-days entry, each given the same
                // fpB and fpE.
                operationDays.add(HciUtils.createOperationDay(serviceDays, fpB, fpE));
            }

        }
    }

    @Nullable
    public final Stop getStopAt(int i) {

        // Only a stop list of exactly four entries yields a stop, where index 1 is the previous
        // stop and index 2 the next; an entry with no x location gives null.
        return journey.getStopL() != null && journey.getStopL().size() == 4 && ((HCIJourneyStop)journey.getStopL().get(i)).getLocX() != null ? JourneyStopImpl.createStop(common, (HCIJourneyStop)journey.getStopL().get(i), journey.getApproxDelay()) : null;
    }

    public final ListItemMessage getMessage(int i) {
        return null;

    }

    public final int getMessageCount() {

        List<HCIJourneyHimMsg> hcijourneyhimmsgs = journey.getHimL();
        int j;
        if(hcijourneyhimmsgs != null) {
            j = hcijourneyhimmsgs.size();
        } else {
            j = 0;
        }
        return j;
    }

    public final GeoPoint getCurrentPos(long l, int[] ai, boolean flag) {
        
        // flag turns on live calculation; without it, only the cached position and heading are
        // returned.
        if(flag) {
            GeoPoint geopoint = null;
            boolean flag1 = false;
            HCIJourneyPath hcijourneypath = journey.getAni();
            if(hcijourneypath != null) {
                List<Integer> list = hcijourneypath.getMSec();
                long l2 = 0L;
                for(int i = 0; i < list.size(); i++) {
                    long l1 = timeStampCreated + list.get(i).intValue();
                    // Segment i runs from the previous offset l2 to this one, l1; the first entry
                    // only sets l2, and i must also index a shape point.
                    if(i > 0 && l >= l2 && l <= l1 && shape != null && i < shape.getPoints().size()) {
                        // Interpolate linearly between the two shape points enclosing the given time
                        GeoPoint geopoint1 = (GeoPoint)shape.getPoints().get(i - 1);
                        GeoPoint geopoint2 = (GeoPoint)shape.getPoints().get(i);
                        // For example, with l2 = 1000, l1 = 3000 and l = 1500, the fraction is
                        // 500/2000, so the point lies a quarter of the way from point i-1 to point
                        // i, truncated toward zero.
                        long l3 = l - l2;
                        long l4 = l1 - l2;
                        long latitude = (geopoint2.getLatitudeE6() - geopoint1.getLatitudeE6()) * l3 / l4 + geopoint1.getLatitudeE6();
                        long longitude = l3 * (geopoint2.getLongitudeE6() - geopoint1.getLongitudeE6()) / l4 + geopoint1.getLongitudeE6();
                        geopoint = new GeoPoint((int)latitude, (int)longitude);
                        // The segment's direction is written to ai[0] only when the caller
                        // supplied a slot and the path has a direction entry for i.
                        if(ai != null && ai.length > 0 && hcijourneypath.getDirGeo() != null && i < hcijourneypath.getDirGeo().size()) {
                            ai[0] = (Integer)hcijourneypath.getDirGeo().get(i);
                            // A negative direction means none is given, so the journey's overall
                            // heading is used when one is present.
                            if(ai[0] < 0 && journey.getDirGeo() != null)
                                ai[0] = getHeading();
                            cachedHeading = ai[0];
                            flag1 = true;
                        }
                        // Only the first segment that contains l is used.
                        break;
                    }
                    l2 = l1;
                }
            }
            // Without an interpolated point, the fallbacks are tried in order: the reported
            // position, the cached position, then the previous stop's location.
            if(geopoint == null) {
                if(getPosition() != null)
                    geopoint = getPosition();
                else
                if(cachedPosition != null)
                    geopoint = cachedPosition;
                else
                if(getStopAt(1) != null && ((JourneyStopImpl)getStopAt(1)).location != null)
                    geopoint = ((JourneyStopImpl)getStopAt(1)).location.getGeoPoint();
            }
            if(geopoint != null)
                cachedPosition = geopoint;
            // A heading from an earlier call is repeated when this call found none.
            if(!flag1 && cachedHeading != null && ai != null && ai.length > 0)
                ai[0] = cachedHeading.intValue();
            return geopoint;
        }
        if(cachedHeading != null && ai != null && ai.length > 0)
            ai[0] = cachedHeading.intValue();
        return cachedPosition;
        
    }

    public final String getDestination() {

        String s = super.getDestination();
        // With no destination from the superclass, the last stop's name is used, or null if there
        // is no last stop.
        if(s == null) {
            Stop stopinfo = getLastStop();
            String s1 = s;
            if(stopinfo != null)
                s1 = ((JourneyStopImpl)stopinfo).location.getName();
            s = s1;
        }
        return s;
    }

    public final int getDistance() {
        
        int i;
        // -1 stands for an unknown distance.
        if(journey.getDist() == null)
            i = -1;
        else
            i = journey.getDist().intValue();
        return i;

    }

    public final Stop getFirstStop() {

        // Needs at least two stops and a location on the first entry; the departure stop is built
        // from that entry.
        return journey.getStopL() != null  && journey.getStopL().size() >= 2 && ((HCIJourneyStop)journey.getStopL().get(0)).getLocX() != null ? JourneyStopImpl.createDepartureStop(common, (HCIJourneyStop)journey.getStopL().get(0), journey.getApproxDelay()) : null;
    }

    public final int getHeading() {

        return journey.getDirGeo().intValue();
    }

    public final JourneyPropertyList<Attribute> getInfoTexts() {

        return infoTexts;
    }

    public final CalendarDate getJourneyDate() {

        return HciUtils.parseDate(journey.getDate());
    }

    public final Stop getLastStop() {
        
        // Same rule as getFirstStop, applied to the last entry and built as an arrival stop.
        return journey.getStopL() != null && journey.getStopL().size() >= 2 && ((HCIJourneyStop)journey.getStopL().get(journey.getStopL().size() - 1)).getLocX() != null ? JourneyStopImpl.createArrivalStop(common, (HCIJourneyStop)journey.getStopL().get(journey.getStopL().size() - 1), journey.getApproxDelay()) : null;
    }

    public final Stop getNextStop() {

        return getStopAt(2);
    }

    public final JourneyPropertyList<OperationDay> getOperationDays() {

        return operationDays;
    }

    public final String getOrigin() {
        
        Stop stopinfo = getFirstStop();
        String s;
        if(stopinfo != null)
            s = ((JourneyStopImpl)stopinfo).location.getName();
        else
            s = null;
        return s;
    }

    public final GeoPoint getPosition() {
        
        GeoPoint geopoint1 = null;
        GeoPoint geopoint;
        if(journey.getPos() == null) {
            geopoint = geopoint1;
        } else {
            // The position's y becomes the latitude and its x the longitude, both as ints.
            geopoint = new GeoPoint(journey.getPos().getY().intValue(), journey.getPos().getX().intValue());
        }
        return geopoint;
    }

    public final Stop getPreviousStop() {

        return getStopAt(1);
    }

    public final boolean isBase() {

        boolean flag;
        // A missing isBase value counts as false.
        if(journey.getIsBase() == null) {
            flag = false;
        } else {
            flag = journey.getIsBase();
        }
        return flag;
    }

    public final void setTimeStampCreated(long l) {
        timeStampCreated = l;
    }
}
