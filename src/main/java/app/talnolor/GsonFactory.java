package app.talnolor;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import de.talnolor.data.Journey;
import de.talnolor.data.JourneyHandle;
import de.talnolor.data.JourneyProperty;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Location;
import de.talnolor.data.Stop;
import de.talnolor.data.TalnolorDataTypes;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The Gson set up for the app's stored JSON (journeys, stops and connections kept in request
 * parameters, subscriptions and screen arguments), and the text forms of those objects.
 */
public final class GsonFactory {

    private static Gson gson;

    private GsonFactory() {
    }

    /** A new Gson with the adapters the stored types need. */
    public static Gson create() {
        // The stored types that are interfaces or abstract classes are written by their getters and
        // read back into the app's own implementation; locations and dates use their own text forms.
        return new GsonBuilder()
                .registerTypeHierarchyAdapter(Location.class, new LocationAdapter())
                .registerTypeHierarchyAdapter(CalendarDate.class, new CalendarDateAdapter())
                .registerTypeHierarchyAdapter(JourneyPropertyList.class, new PropertyListAdapter())
                .registerTypeHierarchyAdapter(Attribute.class, new AttributeAdapter())
                .registerTypeHierarchyAdapter(OperationDay.class, new OperationDayAdapter())
                .registerTypeHierarchyAdapter(JourneyHandle.class, new JourneyHandleAdapter())
                .registerTypeHierarchyAdapter(Frequency.class, new FrequencyAdapter())
                .registerTypeHierarchyAdapter(ProductLine.class, new ProductLineAdapter())
                .create();
    }

    /** The shared Gson, made by {@link #create()} on first use. */
    public static synchronized Gson getGson() {
        if (gson == null) {
            gson = create();
        }
        return gson;
    }

    public static Gson getInstance() {
        return getGson();
    }

    /** The JSON text of a journey, as {@link #deserializeJourney(String)} reads it. */
    public static String serializeJourney(Journey journey) {
        return new JourneyWrapper(journey).json.toString();
    }

    @Nullable
    public static Journey deserializeJourney(@Nullable String json) {
        return json == null ? null : new JourneyWrapper(JsonParser.parseString(json).getAsJsonObject());
    }

    /** Reads the text of a connection as {@link #serializeConnection(Connection)} writes it. */
    @Nullable
    public static Connection parseConnection(@Nullable String json) {
        return json == null ? null : new JsonConnection(JsonParser.parseString(json).getAsJsonObject());
    }

    /** The JSON text of a connection: that of a JSON-backed copy, unless it is one already. */
    public static String serializeConnection(Connection connection) {
        return (connection instanceof JsonConnection ? connection : new JsonConnection(connection)).toString();
    }

    /** Reads the text of a {@link JsonStop}. */
    @Nullable
    public static Stop deserializeStop(@Nullable String json) {
        return json == null ? null : new JsonStop(JsonParser.parseString(json).getAsJsonObject());
    }

    @Nullable
    public static Stop parseStop(@Nullable String json) {
        return deserializeStop(json);
    }

    /** A location as the text of {@link Location#serialize()}. */
    static final class LocationAdapter implements JsonSerializer<Location>, JsonDeserializer<Location> {
        @Override
        public JsonElement serialize(Location src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.serialize());
        }

        @Override
        public Location deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return Location.deserialize(json.getAsString());
        }
    }

    /** A date as its epoch milliseconds. */
    static final class CalendarDateAdapter implements JsonSerializer<CalendarDate>, JsonDeserializer<CalendarDate> {
        @Override
        public JsonElement serialize(CalendarDate src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getTimeMillis());
        }

        @Override
        public CalendarDate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return new CalendarDate(json.getAsLong());
        }
    }

    /**
     * A property list as an array of {"item": ..., "from": n, "to": n}, the stop range written only
     * for restricted entries; read back as an {@link AttributeList} of {@link RangedValue}s.
     */
    static final class PropertyListAdapter implements JsonSerializer<JourneyPropertyList<?>>, JsonDeserializer<JourneyPropertyList<?>> {
        @Override
        public JsonElement serialize(JourneyPropertyList<?> src, Type typeOfSrc, JsonSerializationContext context) {
            Type itemType = itemType(typeOfSrc);
            JsonArray array = new JsonArray();
            for (int i = 0; i < src.size(); i++) {
                JourneyProperty<?> property = src.get(i);
                JsonObject entry = new JsonObject();
                Object item = property.getItem();
                entry.add("item", itemType != null ? context.serialize(item, itemType) : context.serialize(item));
                if (property.getRestriction() instanceof StopRange) {
                    StopRange<?> range = (StopRange<?>) property.getRestriction();
                    entry.addProperty("from", range.from);
                    entry.addProperty("to", range.to);
                }
                array.add(entry);
            }
            return array;
        }

        @Override
        public JourneyPropertyList<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            Type itemType = itemType(typeOfT);
            AttributeList<Object> list = new AttributeList<>();
            for (JsonElement element : json.getAsJsonArray()) {
                JsonObject entry = element.getAsJsonObject();
                Object item = itemType == null ? null : context.deserialize(entry.get("item"), itemType);
                StopRange<Object> range = entry.has("from")
                        ? new StopRange<>(entry.get("from").getAsInt(), entry.get("to").getAsInt(), null) : null;
                list.add(new RangedValue<>(item, range));
            }
            return list;
        }

        private static Type itemType(Type listType) {
            return listType instanceof ParameterizedType ? ((ParameterizedType) listType).getActualTypeArguments()[0] : null;
        }
    }

    /** An attribute as {"idx", "id", "txt"}, read back as a {@link SectionMessage}. */
    static final class AttributeAdapter implements JsonSerializer<Attribute>, JsonDeserializer<Attribute> {
        @Override
        public JsonElement serialize(Attribute src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject json = new JsonObject();
            json.addProperty("idx", src.getIndex());
            json.addProperty("id", src.getId());
            json.addProperty("txt", src.getText());
            return json;
        }

        @Override
        public Attribute deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject o = json.getAsJsonObject();
            return new SectionMessage(AppConstants.getStringOrNull(o, "id"), AppConstants.getStringOrNull(o, "txt"),
                    AppConstants.getIntOrDefault(o, "idx", -1));
        }
    }

    /** Operation days as {"bits", "cmt", "start", "end"}, read back as a {@link PeriodBitfield}. */
    static final class OperationDayAdapter implements JsonSerializer<OperationDay>, JsonDeserializer<OperationDay> {
        @Override
        public JsonElement serialize(OperationDay src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject json = new JsonObject();
            json.addProperty("bits", src.getBitField());
            json.addProperty("cmt", src.getComment());
            json.add("start", context.serialize(src.getStart(), CalendarDate.class));
            json.add("end", context.serialize(src.getEnd(), CalendarDate.class));
            return json;
        }

        @Override
        public OperationDay deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject o = json.getAsJsonObject();
            return new PeriodBitfield(context.deserialize(o.get("start"), CalendarDate.class),
                    context.deserialize(o.get("end"), CalendarDate.class),
                    AppConstants.getStringOrNull(o, "bits"), AppConstants.getStringOrNull(o, "cmt"));
        }
    }

    /** A journey handle as {"src", "data"}, read back as a {@link TalnolorJourneyHandle}. */
    static final class JourneyHandleAdapter implements JsonSerializer<JourneyHandle>, JsonDeserializer<JourneyHandle> {
        @Override
        public JsonElement serialize(JourneyHandle src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject json = new JsonObject();
            json.addProperty("src", src.getSource() == null ? null : src.getSource().name());
            json.addProperty("data", src.getData());
            return json;
        }

        @Override
        public JourneyHandle deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return new TalnolorJourneyHandle(AppConstants.getStringOrNull(json.getAsJsonObject(), "data"));
        }
    }

    /** A frequency as {"count", "pages", "jnys"} with each journey as a {@link JourneyWrapper}. */
    static final class FrequencyAdapter implements JsonSerializer<Frequency>, JsonDeserializer<Frequency> {
        @Override
        public JsonElement serialize(Frequency src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject json = new JsonObject();
            json.addProperty("count", src.getCount());
            json.addProperty("pages", src.getPageCount());
            if (src.getJourneys() != null) {
                JsonArray journeys = new JsonArray();
                for (Journey journey : src.getJourneys()) {
                    journeys.add(new JourneyWrapper(journey).json);
                }
                json.add("jnys", journeys);
            }
            return json;
        }

        @Override
        public Frequency deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject o = json.getAsJsonObject();
            List<Journey> journeys = null;
            if (o.has("jnys")) {
                journeys = new ArrayList<>();
                for (JsonElement journey : o.getAsJsonArray("jnys")) {
                    journeys.add(new JourneyWrapper(journey.getAsJsonObject()));
                }
            }
            return new JourneyFrequency(o.get("count").getAsInt(), o.get("pages").getAsInt(), journeys);
        }
    }
}
