/*
 * Converts java.sql.Date values to and from JSON strings in the MMM d, yyyy pattern. FACTORY hands
 * out a new adapter only for the raw type Date and returns null for any other type. Reads and
 * writes lock the adapter because the shared SimpleDateFormat is not thread-safe.
 */
package app.talnolor;

import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateTypeAdapter extends StreamConverter {

    public final SimpleDateFormat format;
    public static final ProviderFactory FACTORY = new ProviderFactory() {
        @Override
        public final <T> StreamConverter<T> create(Gson2 gson2, TypeToken<T> typeToken) {
            if (typeToken.rawType == Date.class) {
                return (StreamConverter<T>) new SqlDateTypeAdapter();
            }
            return null;
        }
    };

    public SqlDateTypeAdapter() {
        // Uses the default locale, so month names follow the device language.
        this.format = new SimpleDateFormat("MMM d, yyyy");
    }

    @Override
    public final Object read(JsonReader jsonReader) {
        Date date;
        synchronized (this) {
            // When peek reports 9, nextNull consumes the token and a null date is returned.
            if (jsonReader.peek() == 9) {
                jsonReader.nextNull();
                date = null;
            } else {
                try {
                    // The parsed java.util.Date is converted through its millisecond time into a
                    // java.sql.Date.
                    date = new Date(this.format.parse(jsonReader.nextString()).getTime());
                } catch (ParseException e) {
                    // A string that does not match the pattern becomes a JsonSyntaxException.
                    throw new JsonSyntaxException(e);
                }
            }
        }
        return date;
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        String str = null;
        Date date = (Date) obj;
        synchronized (this) {
            if (date != null) {
                str = this.format.format(date);
            }
            // A null date passes a null string to value.
            jsonWriter.value(str);
        }
    }
}
