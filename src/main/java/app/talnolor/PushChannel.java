/*
 * Declares the accessors of a push channel, whose typed values are kept as TypeValuePair entries.
 * Each pair round-trips through a JSON record: TYPE holds the text form that OptionTypeMapper
 * gives the type code, and VALUE holds the text as it is. The list accessors are untyped and leave
 * the element types to implementations.
 */
package app.talnolor;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public interface PushChannel {
    String getId();

    String getCategory();

    String getName();

    void setCode(String code);

    String getCode();

    ArrayList getEntries();

    void setEntries(@NonNull List<TypeValuePair> entries);

    int getKind();

    void setLabel(String value);

    void setItems(ArrayList list);

    ArrayList getItems();

    void setEnabled(boolean enabled);

    boolean isEnabled();

    enum ViewType {
        UNDEF,
        DETAILS_JOURNEY,
        DETAILS_CONNECTION,
        DETAILS_INTERVAL,
        STATISTICS_REGION,
        STATISTICS_LINE,
        STATISTICS_STOP,
        STATISTICS_ORGANISATION,
        FEED_RSS,
        FEED_TWITTER,
        INCOMP;
    }

    final class TypeValuePair {
        public final int type;
        public final String value;

        public TypeValuePair(int type, String value) {
            this.type = type;
            this.value = value;
        }

        /**
         * Both TYPE and VALUE must be present. Gson's get returns null for a missing key, so the
         * conversion call then throws.
         */
        public static TypeValuePair fromRecord(JsonObject json) {
            int type = OptionTypeMapper.parseType(json.get("TYPE").getAsString());
            String value = json.get("VALUE").getAsString();

            return new TypeValuePair(type, value);
        }

        /**
         * fromRecord reads this record back. A pair survives the round trip when
         * OptionTypeMapper's formatType and parseType invert each other.
         */
        public final JsonObject toRecord() {
            JsonObject json = new JsonObject();
            json.addProperty("TYPE", OptionTypeMapper.formatType(type));
            json.addProperty("VALUE", value);

            return json;
        }

        @Override
        public final boolean equals(Object o) {
            if (!(o instanceof TypeValuePair)) {
                return false;
            }

            TypeValuePair other = (TypeValuePair) o;
            // Equality needs the same type code and the same value text.
            return type == other.type && value.equals(other.value);
        }

        @Override
        public final String toString() {
            return toRecord().toString();
        }
    }
}
