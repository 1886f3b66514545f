package de.rendavia.mticket.model.receipt;

/**
 * One receipt of the backend's answer: a message to show (e.g. that it was sent by e-mail) and/or
 * the URL of the PDF to download.
 */
public class Receipt {

    private String message;
    private String url;

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
