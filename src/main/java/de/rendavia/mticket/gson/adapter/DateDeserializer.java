/*
 * Reads dates either from a string in the pattern given to the constructor or from a number, and
 * returns null when neither applies or parsing fails.
 */
package de.rendavia.mticket.gson.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.LogCat;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateDeserializer implements JsonDeserializer<Date> {
    /**
     * Built with the English locale, so month and day names in the pattern do not depend on device
     * settings; the time zone comes from the active backend.
     */
    private DateFormat dateFormat;

    public DateDeserializer(String dateFormat) {
        this.dateFormat = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        try {
            // If getting the active backend's time zone throws IllegalStateException, the error is
            // logged and the formatter keeps its default time zone.
            this.dateFormat.setTimeZone(BackendRegistry.getActiveBackend().getTimeZone());
        }catch(IllegalStateException ex){
            LogCat.e("DateDeserializer", ex.getMessage());
        }
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Date value = null;

        try {
            if(json.isJsonPrimitive()) {
                JsonPrimitive primitive = json.getAsJsonPrimitive();

                if(primitive.isString()) {
                    value = dateFormat.parse(primitive.getAsString());
                } else if(primitive.isNumber()) {
                    // Numbers are taken as milliseconds since the epoch, so 0 becomes
                    // 1970-01-01T00:00:00Z.
                    value = new Date(primitive.getAsLong());
                }
            }
        } catch (ParseException e) {
            LogCat.e("DateDeserializer", new StringBuilder("deserialize ").append(e.getClass().getSimpleName()).append(": ").append(e.getMessage()).toString());
        }

        return value;
    }
}
