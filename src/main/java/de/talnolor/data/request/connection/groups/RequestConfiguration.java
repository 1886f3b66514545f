package de.talnolor.data.request.connection.groups;

/**
 * A request that connection groups share: its id and whether it is sent automatically with the
 * search.
 */
public class RequestConfiguration {
    private String id;
    private boolean autosend;

    public String getId() {
        return id;
    }

    public boolean isAutosend() {
        return autosend;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAutosend(boolean autosend) {
        this.autosend = autosend;
    }
}
