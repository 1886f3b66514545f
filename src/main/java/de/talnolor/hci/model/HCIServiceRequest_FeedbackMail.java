/*
 * Holds four string fields, captchaToken, mailText, sendAddr and sendName, marked @HciField and
 * read and written through plain accessors.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

public class HCIServiceRequest_FeedbackMail extends HCIServiceRequest {
    @HciField
    private String captchaToken;
    @HciField
    private String mailText;
    @HciField
    private String sendAddr;
    @HciField
    private String sendName;

    @Nullable
    public String getCaptchaToken() {
        return captchaToken;
    }

    @Nullable
    public String getMailText() {
        return mailText;
    }

    public String getSendAddr() {
        return sendAddr;
    }

    @Nullable
    public String getSendName() {
        return sendName;
    }

    public void setCaptchaToken(String captchaToken) {
        this.captchaToken = captchaToken;
    }

    public void setMailText(String mailText) {
        this.mailText = mailText;
    }

    public void setSendAddr(@NonNull String sendAddr) {
        this.sendAddr = sendAddr;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

}
