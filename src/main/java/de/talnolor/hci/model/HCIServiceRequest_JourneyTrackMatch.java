/*
 * Carries a match algorithm, a quality switch, a list of track points and a list of section data
 * for an HCIServiceRequest subtype. The constructor sets the two aliased fields to AUTO and false.
 * Both lists start empty and are handed out and taken in by reference.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_JourneyTrackMatch extends HCIServiceRequest {

    @FieldAlias("AUTO")
    @HciField
    private HCIJourneyTrackMatchAlgorithm algorithm;
    @FieldAlias("false")
    @HciField
    private Boolean calcMatchQuality;
    /**
     * Both lists start as empty ArrayLists, so their getters return non-null lists that callers
     * can fill in place.
     */
    @HciField
    private List<HCIJourneyTrackPoint> jnyTrkPtL = new ArrayList<>();
    @HciField
    private List<HCIJourneyTrackSectionData> secDataL = new ArrayList<>();

    public HCIServiceRequest_JourneyTrackMatch() {
        this.algorithm = HCIJourneyTrackMatchAlgorithm.AUTO;
        this.calcMatchQuality = Boolean.FALSE;
    }

    public HCIJourneyTrackMatchAlgorithm getAlgorithm() {
        return algorithm;
    }

    public Boolean getCalcMatchQuality() {
        return calcMatchQuality;
    }

    public List<HCIJourneyTrackPoint> getJnyTrkPtL() {
        return jnyTrkPtL;
    }

    public List<HCIJourneyTrackSectionData> getSecDataL() {
        return secDataL;
    }

    public void setAlgorithm(HCIJourneyTrackMatchAlgorithm algorithm) {
        this.algorithm = algorithm;
    }

    public void setCalcMatchQuality(Boolean calcMatchQuality) {
        this.calcMatchQuality = calcMatchQuality;
    }

    public void setJnyTrkPtL(@NonNull List<HCIJourneyTrackPoint> jnyTrkPtL) {
        this.jnyTrkPtL = jnyTrkPtL;
    }

    public void setSecDataL(List<HCIJourneyTrackSectionData> secDataL) {
        this.secDataL = secDataL;
    }
}
