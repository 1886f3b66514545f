package de.rendavia.mticket.model.manifest;

/** A button of a manifest message: its type ("cancel", "weblink", "storelink", ...), title and link. */
public class MessageAction {

    private String type;
    private String title;
    private String link;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
