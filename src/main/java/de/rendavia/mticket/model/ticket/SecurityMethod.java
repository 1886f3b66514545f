package de.rendavia.mticket.model.ticket;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * A running security text (countdown or count-up) against copies of the ticket: the text by
 * time threshold in seconds, and the text shown outside every threshold.
 */
public abstract class SecurityMethod extends TextContent {

    private Map<String, String> schemata;
    @SerializedName("schemata_default")
    private String schemataDefault;

    public Map<String, String> getSchemata() {
        return schemata;
    }

    public String getSchemataDefault() {
        return schemataDefault;
    }
}
