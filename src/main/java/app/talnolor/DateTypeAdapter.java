/*
 * Converts Date values to and from JSON string primitives. Reading tries three formats in turn:
 * the default-locale medium date/time format, the US medium format, then a UTC ISO pattern with a
 * literal Z. The parsed result is then narrowed to Date, Timestamp or java.sql.Date according to
 * the requested type. Writing always uses the US format. Both directions lock on localFormat
 * because DateFormat instances are not thread-safe.
 */
package app.talnolor;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateTypeAdapter implements TypeSerializer<Date>, TypeDeserializer<Date> {
    public final DateFormat usFormat;
    public final DateFormat localFormat;
    public final SimpleDateFormat isoFormat;

    public DateTypeAdapter() {
        // Style 2 is DateFormat.MEDIUM for both date and time. The first format is fixed to
        // Locale.US and the second uses the default locale.
        this(DateFormat.getDateTimeInstance(2, 2, Locale.US), DateFormat.getDateTimeInstance(2, 2));
    }

    @Override
    public final Object deserialize(JsonElement2 jsonElement, Type type, JsonConverter.DeserializationContext context) {
        if (jsonElement instanceof PrimitiveValue) {
            Date date;
            // This single lock guards all three formats, including usFormat and isoFormat.
            synchronized (this.localFormat) {
                try {
                    date = this.localFormat.parse(jsonElement.getAsString());
                } catch (ParseException unused) {
                    try {
                        date = this.usFormat.parse(jsonElement.getAsString());
                    } catch (ParseException e) {
                        try {
                            date = this.isoFormat.parse(jsonElement.getAsString());
                        } catch (ParseException e2) {
                            // The exception carries the raw string and only the ISO parse error;
                            // the two earlier failures are dropped.
                            throw new SyntaxException(jsonElement.getAsString(), e2);
                        }
                    }
                }
            }
            // These are exact class comparisons, so a subclass or any other type falls through to
            // the IllegalArgumentException.
            if (type == Date.class) {
                return date;
            }
            if (type == Timestamp.class) {
                return new Timestamp(date.getTime());
            }
            if (type == java.sql.Date.class) {
                return new java.sql.Date(date.getTime());
            }
            StringBuilder sb = new StringBuilder();
            sb.append(DateTypeAdapter.class);
            sb.append(" cannot deserialize to ");
            sb.append(type);
            throw new IllegalArgumentException(sb.toString());
        }
        throw new TalnolorRuntimeException("The date should be a string value");
    }

    @Override
    public final JsonElement2 serialize(Object obj, Type type, JsonConverter.SerializationContext context) {
        PrimitiveValue primitiveValue;
        Date date = (Date) obj;
        synchronized (this.localFormat) {
            // The type argument is ignored. A Timestamp is written like any Date, and the medium
            // format drops sub-second precision.
            primitiveValue = new PrimitiveValue(this.usFormat.format(date));
        }
        return primitiveValue;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(DateTypeAdapter.class.getSimpleName());
        sb.append("(");
        sb.append(this.localFormat.getClass().getSimpleName());
        sb.append(")");
        return sb.toString();
    }

    public DateTypeAdapter(DateFormat dateFormat, DateFormat dateFormat2) {
        this.usFormat = dateFormat;
        this.localFormat = dateFormat2;
        this.isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        // The quoted Z is only literal text, so the UTC zone must be set here or parsed times
        // would shift by the device's offset.
        this.isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
}
