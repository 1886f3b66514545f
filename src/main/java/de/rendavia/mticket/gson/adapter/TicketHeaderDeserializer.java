package de.rendavia.mticket.gson.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.ticket.TicketHeaderData;
import de.rendavia.mticket.model.ticket.TicketHeaderLayout;

import java.lang.reflect.Type;

/**
 * Objects with a primitive "type" are read as TicketHeaderData only when it equals "eos2.0";
 * objects without one are read as TicketHeaderLayout.
 */
public class TicketHeaderDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        if (json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();

            // check if the config received has a type
            // it has a type; its most probably the new eos2.0 type config
            // that can understand types; so only this type should be processed...
            if (jsonObject.has("type") && jsonObject.get("type").isJsonPrimitive()) {
                String paymentResult = jsonObject.get("type").getAsString();
                if (paymentResult.equals("eos2.0")) {
                    return context.deserialize(json, TicketHeaderData.class);
                }
            } else {
                //its not there; then the configuration should be interpreted
                //in accordance to the older way in which its always of a particular structure.
                return context.deserialize(json, TicketHeaderLayout.class);
            }
        }

        // Reached for non-objects and for a type value other than "eos2.0"; the caller gets null.
        LogCat.e("TicketHeaderDeserialize", "Configuration Error. Unknown Header format received.");
        return null;
    }

}
