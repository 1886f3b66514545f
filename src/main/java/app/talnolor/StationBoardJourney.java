/*
 * Wraps one journey of a station board result as a journey with details: the constructor picks the
 * entry, and the getters read its date, position, type-A remarks, cancellation state and direction
 * text. destinationSide decides whether the direction text counts as origin or destination.
 */
package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;
import de.talnolor.hci.model.HCIJourneyRemark;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult_StationBoard;

import kotlin.collections.CollectionsKt;

public final class StationBoardJourney extends TalnolorJourney implements JourneyDetails {

    public boolean destinationSide;
    public JourneyStopAdapter stop;

    public StationBoardJourney(HCIResult result, int index, boolean destinationSide) {
        // A first service result that is not a station board throws ClassCastException; an index
        // outside jnyL throws IndexOutOfBoundsException.
        super(stationBoard(result).getCommon(), stationBoard(result).getJnyL().get(index));
        this.destinationSide = destinationSide;
        this.stop = new JourneyStopAdapter(stationBoard(result).getCommon(), journey, destinationSide);
    }

    private static HCIServiceResult_StationBoard stationBoard(HCIResult result) {
        return (HCIServiceResult_StationBoard) result.getSvcResL().get(0).getRes();
    }

    @Nullable
    @Override
    public CalendarDate getDate() {
        return DataUtils.parseDate(journey.getDate());
    }

    @Nullable
    @Override
    public GeoPoint getPosition() {
        // Builds the GeoPoint with y before x, both truncated to int; a journey without a position
        // gives null.
        return journey.getPos() == null ? null : new GeoPoint(journey.getPos().getY().intValue(), journey.getPos().getX().intValue());
    }

    @NonNull
    @Override
    public JourneyPropertyList<Attribute> getAttributes() {
        AttributeList<Attribute> attributes = new AttributeList<>();
        for (HCIJourneyRemark remark : journey.getRemL()) {
            // Journey remarks are indices into the shared common remark list; only type A entries
            // become SectionMessages with code, text and priority.
            HCIRemark rem = (HCIRemark) CollectionsKt.getOrNull(common.getRemL(), remark.getRemX());
            if (rem.getType() == HCIRemarkType.A) {
                attributes.add(new SectionMessage(rem.getCode(), rem.getTxtN(), rem.getPrio()));
            }
        }
        return attributes;
    }

    @NonNull
    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        // Any one of these marks the journey cancelled: a non-null false getDInR or getAOutR, a
        // cancelled departure or arrival at the board stop, or a cancelled journey. Null flags do
        // not count, and every other case reports INTIME.
        if ((journey.getStbStop().getDInR() != null && !journey.getStbStop().getDInR()) ||
            (journey.getStbStop().getAOutR() != null && !journey.getStbStop().getAOutR()) ||
            journey.getStbStop().getDCncl() || journey.getStbStop().getACncl() || journey.getIsCncl()) {
            return TalnolorDataTypes.ProblemState.CANCEL;
        }
        return TalnolorDataTypes.ProblemState.INTIME;
    }

    @Nullable
    @Override
    public String getOrigin() {
        // The direction text is the destination when destinationSide is true and the origin
        // otherwise; the other getter returns null.
        return destinationSide ? null : journey.getDirTxt();
    }

    @Nullable
    @Override
    public String getDestination() {
        return destinationSide ? journey.getDirTxt() : null;
    }

    @NonNull
    @Override
    public Stop getStop() {
        return stop;
    }
}
