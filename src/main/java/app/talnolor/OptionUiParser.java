package app.talnolor;

import androidx.annotation.NonNull;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.data.request.options.ui.OptionUiGroup;

import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Type;

/**
 * Reads the option UI definitions (raw JSON resources like haf_gui_station_table_options): a tree of
 * groups ("children") and elements ("option"), with field names as given by {@link ConfigKey}.
 */
public class OptionUiParser {

    public final Mapper mapper;

    /**
     * @param config the builder the app prepares for this parser; the parser adds its own naming and
     *               type rules to it
     */
    public OptionUiParser(@NonNull GsonBuilder config) {
        final Gson plain = config
                .setFieldNamingStrategy(new ConfigKeyNaming())
                .create();
        final Gson gson = config
                .registerTypeAdapter(OptionUiDefinition.class, new DefinitionDeserializer(plain))
                .create();
        mapper = new Mapper(gson);
    }

    /**
     * Uses the name given by {@link ConfigKey}, else the field's own name.
     */
    public static final class ConfigKeyNaming implements FieldNamingStrategy {
        @Override
        public String translateName(Field f) {
            final ConfigKey key = f.getAnnotation(ConfigKey.class);
            return key != null ? key.value() : f.getName();
        }
    }

    /**
     * A definition with "children" (or of type GROUP) is a group, one with an "option" key (or of type
     * OPTION, the default) an element; the other types (PRODUCTS, VIA, ...) are plain definitions.
     */
    public static final class DefinitionDeserializer implements JsonDeserializer<OptionUiDefinition> {
        public final Gson plain;

        public DefinitionDeserializer(Gson plain) {
            this.plain = plain;
        }

        @Override
        public OptionUiDefinition deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            final JsonObject object = json.getAsJsonObject();
            final String type = object.has("type") ? object.get("type").getAsString() : null;
            if (object.has("children") || OptionUiDefinition.Type.GROUP.name().equals(type)) {
                final OptionUiGroup group = plain.fromJson(withoutChildren(object), OptionUiGroup.class);
                final java.util.List<OptionUiDefinition> children = new java.util.ArrayList<>();
                if (object.has("children")) {
                    for (JsonElement child : object.getAsJsonArray("children")) {
                        children.add(deserialize(child, OptionUiDefinition.class, context));
                    }
                }
                group.setChildren(children);
                return group;
            }
            if (object.has("option") || type == null || OptionUiDefinition.Type.OPTION.name().equals(type)) {
                return plain.fromJson(object, OptionUiElement.class);
            }
            return plain.fromJson(object, OptionUiDefinition.class);
        }

        private static JsonObject withoutChildren(JsonObject object) {
            final JsonObject copy = object.deepCopy();
            copy.remove("children");
            return copy;
        }
    }

    /**
     * Reads a definition tree; malformed input surfaces as {@link TalnolorRuntimeException}.
     */
    public static final class Mapper {
        public final Gson gson;

        public Mapper(Gson gson) {
            this.gson = gson;
        }

        public <T> T readValue(@NonNull Reader reader, @NonNull Class<T> type) {
            try {
                final T result = gson.fromJson(reader, type);
                if (result == null) {
                    throw new TalnolorRuntimeException("Empty option UI definition");
                }
                return result;
            } catch (JsonParseException e) {
                throw new TalnolorRuntimeException(e);
            }
        }
    }
}
