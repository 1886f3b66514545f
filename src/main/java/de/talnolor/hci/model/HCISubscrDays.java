/*
 * Mutable holder for a subscription's active days. All five values are kept as the strings that
 * were set; nothing parses, compares or validates them, so a begin date after the end date, or a
 * malformed date, is stored unchanged. Each field is null until its setter is called.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;

/**
 * The days a subscription is active: from beginDate to endDate (yyyyMMdd), a day bit string and the selected weekdays.
 */
public class HCISubscrDays {

    @HciField
    private String beginDate;
    @HciField
    private String endDate;
    @HciField
    private String selectedDays;
    @HciField
    private String selectedWeekdays;
    /**
     * Left out of the class summary. Like the other fields, it is an unparsed string that stays
     * null unless setPauseEnd is called.
     */
    @HciField
    private String pauseEnd;

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getSelectedDays() {
        return selectedDays;
    }

    public String getSelectedWeekdays() {
        return selectedWeekdays;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setSelectedDays(String selectedDays) {
        this.selectedDays = selectedDays;
    }

    public void setSelectedWeekdays(String selectedWeekdays) {
        this.selectedWeekdays = selectedWeekdays;
    }

    public String getPauseEnd() {
        return pauseEnd;
    }

    public void setPauseEnd(String pauseEnd) {
        this.pauseEnd = pauseEnd;
    }
}
