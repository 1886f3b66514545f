/*
 * Carries a request that pairs a list of context strings with a
 * HCIReconstructionContextConvertMode, both read and replaced through getters and setters.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_ReconstructionContextConverter extends HCIServiceRequest {

    @HciField
    private List<String> ctxL = new ArrayList<>();

    /**
     * mode has no default, so getMode returns null until setMode is called.
     */
    @HciField
    private HCIReconstructionContextConvertMode mode;

    public List<String> getCtxL() {
        return ctxL;
    }

    public HCIReconstructionContextConvertMode getMode() {
        return mode;
    }

    public void setCtxL(@NonNull List<String> ctxL) {
        this.ctxL = ctxL;
    }

    public void setMode(@NonNull HCIReconstructionContextConvertMode mode) {
        this.mode = mode;
    }
}
