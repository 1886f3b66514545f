/*
 * Holds three lists, each created empty: feedbackL of HCIFeedback, userL of HCIUser and techMsgL
 * of strings. Nothing in this class links an entry of feedbackL to one of userL.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_FeedbackSearch extends HCIServiceResult {

    @HciField
    private List<HCIFeedback> feedbackL = new ArrayList<>();

    @HciField
    private List<String> techMsgL = new ArrayList<>();

    @HciField
    private List<HCIUser> userL = new ArrayList<>();

    public List<HCIFeedback> getFeedbackL() {
        return feedbackL;
    }

    public List<String> getTechMsgL() {
        return techMsgL;
    }

    public List<HCIUser> getUserL() {
        return userL;
    }

    /**
     * Stores the given list as is, so passing null makes getFeedbackL return null.
     */
    public void setFeedbackL(List<HCIFeedback> feedbackL) {
        this.feedbackL = feedbackL;
    }

    public void setTechMsgL(List<String> techMsgL) {
        this.techMsgL = techMsgL;
    }

    public void setUserL(List<HCIUser> userL) {
        this.userL = userL;
    }
}
