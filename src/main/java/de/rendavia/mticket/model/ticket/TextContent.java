package de.rendavia.mticket.model.ticket;

import com.google.gson.annotations.SerializedName;

/** A text of the header with its colour, size and style. */
public class TextContent extends TicketHeaderContent {

    private String text;
    private String color;
    private int size;
    private boolean bold;
    private boolean italic;
    @SerializedName("border_color")
    private String borderColor;
    @SerializedName("border_width")
    private int borderWidth;
    private String alignment;
    private boolean fading;
    @SerializedName("fading_duration")
    private int fadingDuration;

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }

    public int getSize() {
        return size;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    /** The colour of a frame around the text; null draws none visible (transparent). */
    public String getBorderColor() {
        return borderColor;
    }

    /** The frame's width in dp. */
    public int getBorderWidth() {
        return borderWidth;
    }

    /** "center", "right", or anything else for the start. */
    public String getAlignment() {
        return alignment;
    }

    /** Whether the text fades in and out. */
    public boolean isFading() {
        return fading;
    }

    /** Seconds of one fade. */
    public int getFadingDuration() {
        return fadingDuration;
    }
}

