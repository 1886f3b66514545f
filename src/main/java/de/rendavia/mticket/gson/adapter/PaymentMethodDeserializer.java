/*
 * Picks the InitParameters subclass from the object's "type" string and decodes the same JSON as
 * that class.
 */
package de.rendavia.mticket.gson.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.model.payment.app.GooglePayInitParameters;
import de.rendavia.mticket.model.payment.app.InitParameters;
import de.rendavia.mticket.model.payment.app.MobilePayInitParameters;

import java.lang.reflect.Type;

public class PaymentMethodDeserializer implements JsonDeserializer<InitParameters>
{
    @Override
    public InitParameters deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
    {
        if(json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();

            if (jsonObject.has("type")) {
                JsonElement type = jsonObject.get("type");
                if(type.isJsonPrimitive()) {
                    String paymentType = type.getAsString();
                    // Register new classes here
                    if(paymentType.equals("MobilePay")) return context.deserialize(json, MobilePayInitParameters.class);
                    if(paymentType.equals("GooglePay")) return context.deserialize(json, GooglePayInitParameters.class);
                }
            }
        }

        // Non-objects and a missing or non-primitive "type" field also give null.
        return null;
    }
}
