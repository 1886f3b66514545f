/*
 * Wraps a single HCIFeedback, which starts null; setFeedback is marked @NonNull.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

public class HCIServiceRequest_FeedbackStore extends HCIServiceRequest {
    @HciField
    private HCIFeedback feedback;

    public HCIFeedback getFeedback() {
        return feedback;
    }

    public void setFeedback(@NonNull HCIFeedback feedback) {
        this.feedback = feedback;
    }

}
