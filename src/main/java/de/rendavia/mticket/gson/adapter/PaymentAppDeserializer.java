/*
 * Chooses the PaymentApp class from the object's "id" string. Known ids map to their subclasses,
 * and any other primitive id falls back to PaymentApp itself.
 */
package de.rendavia.mticket.gson.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.model.payment.app.GooglePayApp;
import de.rendavia.mticket.model.payment.app.MobilePayApp;
import de.rendavia.mticket.model.payment.app.PaymentApp;

import java.lang.reflect.Type;

public class PaymentAppDeserializer implements JsonDeserializer<PaymentApp>
{
    @Override
    public PaymentApp deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
    {
        if (json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();

            if (jsonObject.has("id")) {
                JsonElement id = jsonObject.get("id");
                if(id.isJsonPrimitive()) {
                    String appId = id.getAsString();
                    // Register new classes here
                    if(appId.equals("mobile_pay")) return context.deserialize(json, MobilePayApp.class);
                    if(appId.equals("google_pay")) return context.deserialize(json, GooglePayApp.class);

                    return context.deserialize(json, PaymentApp.class); //use default
                }
            }
        }

        // Only non-objects and objects lacking a primitive "id" reach this null.
        return null;
    }
}
