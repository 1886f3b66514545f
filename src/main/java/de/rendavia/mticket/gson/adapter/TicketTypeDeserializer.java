/*
 * Chooses the TicketAnimation subclass, linear or circular, from the object's "type" string and
 * decodes the JSON as that class.
 */
package de.rendavia.mticket.gson.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.model.ticket.CircularAnimation;
import de.rendavia.mticket.model.ticket.LinearAnimation;
import de.rendavia.mticket.model.ticket.TicketAnimation;

import java.lang.reflect.Type;

public class TicketTypeDeserializer implements JsonDeserializer<TicketAnimation> {
    @Override
    public TicketAnimation deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if(json.isJsonObject()) {
            JsonObject ticketTypeObj = json.getAsJsonObject();

            // A missing or non-primitive "type" returns null straight away.
            if (!ticketTypeObj.has("type")) return null;

            JsonElement type = ticketTypeObj.get("type");
            if (!type.isJsonPrimitive()) return null;

            String typeStr = type.getAsString();
            if (typeStr.equals("linear")) {
                return context.deserialize(json, LinearAnimation.class);
            } else if (typeStr.equals("circular")) {
                return context.deserialize(json, CircularAnimation.class);
            }
        }

        // Non-objects and type values other than "linear" and "circular" end here with null.
        return null;
    }
}
