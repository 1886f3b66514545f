package de.rendavia.mticket.model.manifest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A message of the manifest (e.g. a notice shown as a dialog or inline): valid from/to, type,
 * how often it is shown (interval "once", "daily", "weekly", ...), title, content and buttons.
 * MessageTable stores it, MessageHistoryTable attaches its history.
 */
public class Message {

    private String id;
    private Date from;
    private Date to;
    private String type;
    private String interval;
    private String title;
    private String content;
    private List<MessageAction> actions;
    private transient MessageHistory history;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getFrom() {
        return from;
    }

    public void setFrom(Date from) {
        this.from = from;
    }

    public Date getTo() {
        return to;
    }

    public void setTo(Date to) {
        this.to = to;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    /** How often the message is shown: its interval, "once" when none is set. */
    public String getFrequency() {
        return interval != null ? interval : "once";
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<MessageAction> getActions() {
        return actions;
    }

    public void setActions(List<MessageAction> actions) {
        this.actions = actions;
    }

    /** The actions other than "cancel", in their order; null when the message has no actions. */
    public List<MessageAction> getNonCancelActions() {
        if (actions == null) {
            return null;
        }
        List<MessageAction> result = new ArrayList<>();
        for (MessageAction action : actions) {
            if (!"cancel".equals(action.getType())) {
                result.add(action);
            }
        }
        return result;
    }

    /** The message's "cancel" action, or null. */
    public MessageAction getCancelAction() {
        if (actions != null) {
            for (MessageAction action : actions) {
                if ("cancel".equals(action.getType())) {
                    return action;
                }
            }
        }
        return null;
    }


    public MessageHistory getHistory() {
        return history;
    }

    public void setHistory(MessageHistory history) {
        this.history = history;
    }
}
