package de.rendavia.mticket.model.log;

/** A message that the shop logs for upload to the backend; its text. */
public abstract class LogMessage {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
