/*
 * Gson adapter that writes any ProductLine as a flat JSON object of its seven getter values under
 * short keys, and reads such an object back into an immutable StoredProductLine. serialize hands
 * the line style and both icons to the calling context, while read parses them with a plain Gson,
 * so read also works outside a registered adapter. The keys written in serialize and read back in
 * read must stay identical.
 */
package app.talnolor;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import de.talnolor.data.StyledProductIcon;
import de.talnolor.data.TalnolorDataTypes;

import java.lang.reflect.Type;

/** A line style by its getters, read back as a {@link StoredProductLine}. */
public final class ProductLineAdapter implements JsonSerializer<ProductLine>, JsonDeserializer<ProductLine> {
    /**
     * A Gson without this adapter, used by read for the enum and icon fields; its default
     * reflective parsing has to accept whatever the context wrote for them.
     */
    private static final Gson PLAIN = new Gson();

    @Override
    public JsonElement serialize(ProductLine src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        json.addProperty("fg", src.getForegroundColor());
        json.addProperty("bg", src.getBackgroundColor());
        json.addProperty("brd", src.getBorderColor());
        json.add("style", context.serialize(src.getLineStyle(), TalnolorDataTypes.LineStyle.class));
        // A null icon or secondary icon is written through the context like any other value, and
        // read turns it back into null.
        json.add("icon", context.serialize(src.getIcon(), StyledProductIcon.class));
        json.add("icon2", context.serialize(src.getSecondaryIcon(), StyledProductIcon.class));
        json.addProperty("hl", src.isHighlighted());
        return json;
    }

    @Override
    public ProductLine deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Ignores the target type and context, so every ProductLine subtype stored this way comes
        // back as a StoredProductLine, not as its own class.
        return read(json);
    }

    /** Reads what serialize wrote; the enum and icons need no adapter of their own. */
    public static ProductLine read(JsonElement json) {
        JsonObject o = json.getAsJsonObject();
        // fg, bg and brd must be present: a missing key makes get return null, and getAsInt then
        // throws a NullPointerException. A missing or JSON null style or icon is read back as
        // null. hl is read through AppConstants.getBoolean rather than get.
        return new StoredProductLine(o.get("fg").getAsInt(), o.get("bg").getAsInt(), o.get("brd").getAsInt(),
                PLAIN.fromJson(o.get("style"), TalnolorDataTypes.LineStyle.class),
                PLAIN.fromJson(o.get("icon"), StyledProductIcon.class),
                PLAIN.fromJson(o.get("icon2"), StyledProductIcon.class),
                AppConstants.getBoolean(o, "hl"));
    }

    /** A line style as read from stored JSON. */
    static final class StoredProductLine implements ProductLine {
        /**
         * All fields are final and set only by the constructor, so a line read back cannot change
         * afterwards; each getter just returns its stored value.
         */
        private final int foregroundColor;
        private final int backgroundColor;
        private final int borderColor;
        private final TalnolorDataTypes.LineStyle lineStyle;
        private final StyledProductIcon icon;
        private final StyledProductIcon secondaryIcon;
        private final boolean highlighted;

        StoredProductLine(int foregroundColor, int backgroundColor, int borderColor, TalnolorDataTypes.LineStyle lineStyle,
                          StyledProductIcon icon, StyledProductIcon secondaryIcon, boolean highlighted) {
            this.foregroundColor = foregroundColor;
            this.backgroundColor = backgroundColor;
            this.borderColor = borderColor;
            this.lineStyle = lineStyle;
            this.icon = icon;
            this.secondaryIcon = secondaryIcon;
            this.highlighted = highlighted;
        }

        @Override
        public int getForegroundColor() {
            return foregroundColor;
        }

        @Override
        public int getBackgroundColor() {
            return backgroundColor;
        }

        @Override
        public int getBorderColor() {
            return borderColor;
        }

        @Override
        public TalnolorDataTypes.LineStyle getLineStyle() {
            return lineStyle;
        }

        @Override
        public StyledProductIcon getIcon() {
            return icon;
        }

        @Override
        public StyledProductIcon getSecondaryIcon() {
            return secondaryIcon;
        }

        @Override
        public boolean isHighlighted() {
            return highlighted;
        }
    }
}
