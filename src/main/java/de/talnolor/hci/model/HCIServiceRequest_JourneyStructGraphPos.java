/*
 * Holds the input reference, interval settings, journey filters and train position mode for an
 * HCIServiceRequest subtype, with each field tagged by both HciField and the same ProfileFeature
 * list. Only jnyFltrL and trainPosMode get initial values, and those come from field initializers.
 * input, intervalSize and intervalStep stay null until their setters run.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_JourneyStructGraphPos extends HCIServiceRequest {

    /**
     * All five fields list the same three ProfileFeature values. A field added alongside them
     * would need the same list to match.
     */
    @HciField
    @ProfileFeature({"SMARTVMS.1", "SMARTVMS.2", "SMARTVMS.3"})
    private HCIStructGraphInputReference input;
    @HciField
    @ProfileFeature({"SMARTVMS.1", "SMARTVMS.2", "SMARTVMS.3"})
    private Integer intervalSize;
    @HciField
    @ProfileFeature({"SMARTVMS.1", "SMARTVMS.2", "SMARTVMS.3"})
    private Integer intervalStep;
    @HciField
    @ProfileFeature({"SMARTVMS.1", "SMARTVMS.2", "SMARTVMS.3"})
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    /**
     * Defaults to CALC_ONLY through the initializer, which matches the alias.
     */
    @FieldAlias("CALC_ONLY")
    @HciField
    @ProfileFeature({"SMARTVMS.1", "SMARTVMS.2", "SMARTVMS.3"})
    private HCIJourneyTrainPosMode trainPosMode = HCIJourneyTrainPosMode.CALC_ONLY;

    public HCIStructGraphInputReference getInput() {
        return input;
    }

    public Integer getIntervalSize() {
        return intervalSize;
    }

    public Integer getIntervalStep() {
        return intervalStep;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public HCIJourneyTrainPosMode getTrainPosMode() {
        return trainPosMode;
    }

    public void setInput(@NonNull HCIStructGraphInputReference input) {
        this.input = input;
    }

    public void setIntervalSize(@NonNull Integer intervalSize) {
        this.intervalSize = intervalSize;
    }

    public void setIntervalStep(@NonNull Integer intervalStep) {
        this.intervalStep = intervalStep;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setTrainPosMode(HCIJourneyTrainPosMode trainPosMode) {
        this.trainPosMode = trainPosMode;
    }
}
