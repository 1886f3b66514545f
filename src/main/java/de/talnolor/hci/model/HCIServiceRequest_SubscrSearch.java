/*
 * Carries a user id and an onlySubIds flag, which starts false, for a subscription search request.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

/**
 * Request for a search for notifications
 */
public class HCIServiceRequest_SubscrSearch extends HCIServiceRequest {

    @FieldAlias("false")
    @HciField
    private Boolean onlySubIds = false;
    @HciField
    private String userId;

    public Boolean getOnlySubIds() {
        return onlySubIds;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Boolean is boxed, so null can replace the false default, and unboxing it afterwards throws.
     */
    public void setOnlySubIds(Boolean onlySubIds) {
        this.onlySubIds = onlySubIds;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }
}
