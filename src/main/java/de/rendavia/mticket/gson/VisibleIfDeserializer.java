/*
 * Gson deserializer that turns a visibility-rule JSON object into a content item for one fixed
 * ViewType. "always" and "never" give always-visible and hidden items. "on_demand" gives the view
 * type's default rule, and "condition" gives a compiled pattern checked against a named field.
 * Non-objects, a missing or non-primitive type and unknown types all yield null, and only unknown
 * types are logged.
 */
package de.rendavia.mticket.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.helper.PhpPatternCompiler;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.rendavia.mticket.view.viewtypes.content.AlwaysVisibleItem;
import de.rendavia.mticket.view.viewtypes.content.HiddenItem;
import de.rendavia.mticket.view.viewtypes.content.PatternContentItem;

import java.lang.reflect.Type;

public class VisibleIfDeserializer implements JsonDeserializer {
    /**
     * Every item this deserializer returns is built for this one view type, so each view type
     * needs its own deserializer.
     */
    private ViewType viewType;

    /**
     * Creates a VisibleIfDeserializer
     *
     * @param viewType the viewType the deserialized visibility rules belong to
     */
    public VisibleIfDeserializer(ViewType viewType) {
        // Checked at construction because every rule returned later is built from viewType.
        if (viewType == null) {
            throw new IllegalArgumentException("viewType can not be null");
        }
        this.viewType = viewType;
    }

    @Override
    public Object deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
        if (element.isJsonObject()) {
            JsonObject jobject = element.getAsJsonObject();

            if (jobject.has("type") && jobject.get("type").isJsonPrimitive()) {
                String visibleType = jobject.get("type").getAsString();

                if ("always".equals(visibleType)) {
                    return new AlwaysVisibleItem(viewType);
                } else if ("never".equals(visibleType)) {
                    return new HiddenItem(viewType);
                } else if ("on_demand".equals(visibleType)) {
                    return viewType.createDefaultVisibleRule();
                } else if ("condition".equals(visibleType)) {
                    // A "condition" rule must carry both "pattern" and "field"; a missing key
                    // makes get return null and this call fails.
                    String pattern = jobject.get("pattern").getAsString();
                    String field = jobject.get("field").getAsString();

                    return new PatternContentItem(viewType, PhpPatternCompiler.compilePhpPattern(pattern), field);
                } else {
                    LogCat.e("VisibleIfDeserializer", "deserialize: unkown type=" + visibleType);
                }
            }
        }

        return null;
    }
}
