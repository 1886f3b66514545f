/*
 * Holds the outcome of a subscription request: a result code, an external error that starts as
 * UNDEF, and an optional internal error text.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

public class HCISubscrResultStatus {
    /**
     * Defaults to UNDEF, matching its FieldAlias text, and getExternalError returns that until
     * setExternalError is called.
     */
    @FieldAlias("UNDEF")
    @HciField
    private HCISubscrError externalError = HCISubscrError.UNDEF;
    @HciField
    private String internalError;
    @HciField
    private HCISubscrResultCode resultCode;

    public HCISubscrError getExternalError() {
        return externalError;
    }

    @Nullable
    public String getInternalError() {
        return internalError;
    }

    public HCISubscrResultCode getResultCode() {
        return resultCode;
    }

    public void setExternalError(HCISubscrError externalError) {
        this.externalError = externalError;
    }

    public void setInternalError(String internalError) {
        this.internalError = internalError;
    }

    /**
     * NonNull is not enforced at runtime; resultCode stays null until this runs.
     */
    public void setResultCode(@NonNull HCISubscrResultCode resultCode) {
        this.resultCode = resultCode;
    }
}
