/*
 * Picks the concrete ticket-content class from the string "type" field of a JSON object and hands
 * the object to Gson as that class. Non-object input, a missing or non-primitive "type", and an
 * unknown type name all produce null.
 */
package de.rendavia.mticket.gson.adapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.model.ticket.AnalogClockContent;
import de.rendavia.mticket.model.ticket.AnimatedImageContent;
import de.rendavia.mticket.model.ticket.ColorContent;
import de.rendavia.mticket.model.ticket.CountdownSecurityMethod;
import de.rendavia.mticket.model.ticket.CountupSecurityMethod;
import de.rendavia.mticket.model.ticket.GradientColorContent;
import de.rendavia.mticket.model.ticket.GyroscopeImageContent;
import de.rendavia.mticket.model.ticket.ImageContent;
import de.rendavia.mticket.model.ticket.InheritContent;
import de.rendavia.mticket.model.ticket.SecurityDotsContent;
import de.rendavia.mticket.model.ticket.TextContent;
import de.rendavia.mticket.model.ticket.TicketAnimation;

import java.lang.reflect.Type;

public class TicketElementDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        if (json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();

            if (jsonObject.has("type") && jsonObject.get("type").isJsonPrimitive()) {
                // A numeric primitive also converts to a string here, so "type": 5 reaches no
                // branch and ends in null.
                String type = jsonObject.get("type").getAsString();
                // "inherit" returns a fresh InheritContent without reading any other field of the
                // JSON.
                if (type.equals("inherit")) {
                    return new InheritContent();
                } else if (type.equals("text")) {
                    return context.deserialize(json, TextContent.class);
                } else if (type.equals("color")) {
                    return context.deserialize(json, ColorContent.class);
                } else if (type.equals("gradient_color")) {
                    return context.deserialize(json, GradientColorContent.class);
                } else if (type.equals("analog_clock")) {
                    return context.deserialize(json, AnalogClockContent.class);
                } else if (type.equals("image")) {
                    return context.deserialize(json, ImageContent.class);
                } else if (type.equals("animated_image")) {
                    // This type skips the context and uses a new Gson that knows only
                    // TicketTypeDeserializer for TicketAnimation. Adapters registered on the
                    // calling Gson therefore do not apply anywhere inside AnimatedImageContent.
                    final GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(TicketAnimation.class, new TicketTypeDeserializer());
                    final Gson gson = gsonBuilder.create();
                    return gson.fromJson(json, AnimatedImageContent.class);
                } else if (type.equals("countdown_security_method")) {
                    return context.deserialize(json, CountdownSecurityMethod.class);
                } else if (type.equals("countup_security_method")) {
                    return context.deserialize(json, CountupSecurityMethod.class);
                } else if (type.equals("security_dots")) {
                    return context.deserialize(json, SecurityDotsContent.class);
                } else if (type.equals("gyroscope_image")) {
                    return context.deserialize(json, GyroscopeImageContent.class);
                }
            }
        }

        // Callers get null for every unrecognised element and must handle it.
        return null;
    }

}
