/*
 * Maps TicketAction values to and from JSON by concrete subclass. Reading uses the "action" string
 * to choose TickeosProductAction or ExternalProductAction. Writing serializes with the instance's
 * subclass, so that subclass's own fields are included.
 */
package de.rendavia.mticket.gson.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import de.rendavia.mticket.model.ticket.action.ExternalProductAction;
import de.rendavia.mticket.model.ticket.action.TickeosProductAction;
import de.rendavia.mticket.model.ticket.action.TicketAction;

import java.lang.reflect.Type;

/**
 *  Used to deserialize the correct type for {@link TicketAction}
 *  The type is determined by the action field
 */
public class TicketActionAdapter implements JsonSerializer<TicketAction>, JsonDeserializer<TicketAction> {



    @Override
    public TicketAction deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if(json.isJsonObject()) {
            JsonObject obj = json.getAsJsonObject();

            if (!obj.has("action")) return null;

            JsonElement actionType = obj.get("action");
            if (!actionType.isJsonPrimitive()) return null;

            String actionStr = actionType.getAsString();

            // Three action names in each family share one class; for example
            // "PRODUCT_EXTERNAL_REBUY" and "PRODUCT_EXTERNAL_CREATE_FAVORITE" both give
            // ExternalProductAction, and any name outside the six falls out of the switch.
            switch(actionStr) {
                case "PRODUCT_TICKEOS_REBUY":
                case "PRODUCT_TICKEOS_CREATE_FAVORITE":
                case "PRODUCT_TICKEOS_PERSONAL_TOPSELLER":
                    return context.deserialize(json, TickeosProductAction.class);
                case "PRODUCT_EXTERNAL_REBUY":
                case "PRODUCT_EXTERNAL_CREATE_FAVORITE":
                case "PRODUCT_EXTERNAL_PERSONAL_TOPSELLER":
                    return context.deserialize(json, ExternalProductAction.class);
            }
        }
        // Also returned for non-objects and for a missing or non-primitive "action".
        return null;
    }

    @Override
    public JsonElement serialize(TicketAction src, Type typeOfSrc, JsonSerializationContext context) {
        // The subclass type is passed explicitly, so the context serializes that class rather than
        // the TicketAction type this adapter is called for.
        if(src instanceof TickeosProductAction){
            return context.serialize(src, TickeosProductAction.class);
        }else if(src instanceof ExternalProductAction){
            return context.serialize(src, ExternalProductAction.class);
        }

        // Any other TicketAction subclass is written as JSON null, so its data is not kept.
        return JsonNull.INSTANCE;
    }
}
