/*
 * Builds a feature style from a GeoJSON-style properties object, reading stroke width, color and
 * opacity, fill color and opacity, z-index and marker symbol. Each field is null when json is null
 * or the key yields no value, so callers can tell an unset property from zero.
 */
package app.talnolor;

import android.graphics.Color;

import de.talnolor.utils.CoreUtilsKt;

import org.json.JSONObject;

public final class GeoJsonStyle implements FeatureStyle {
    public final Integer strokeWidth;
    public final Integer strokeColor;
    public final Double strokeOpacity;
    public final Integer fillColor;
    public final Double fillOpacity;
    public final Integer zIndex;
    public String iconResName;

    public GeoJsonStyle(final JSONObject json, String iconResName) {

        this.strokeWidth = json != null ? CoreUtilsKt.getIntOrNull(json, "stroke-width") : null;
        // optString gives "" for a missing key, so an empty string counts as absent and leaves the
        // color null. Any other text goes to Color.parseColor, which accepts forms like #RRGGBB or
        // #AARRGGBB, e.g. "#ff0000" gives 0xFFFF0000, and throws IllegalArgumentException on text
        // it cannot parse.
        this.strokeColor = (json != null ? ((json.optString("stroke") != null ? ((((String) json.optString("stroke")).length() == 0) == true ? null : (String) json.optString("stroke")) : null) != null ? Color.parseColor((String) ((json.optString("stroke") != null ? ((((String) json.optString("stroke")).length() == 0) == true ? null : (String) json.optString("stroke")) : null))) : null) : null);
        this.strokeOpacity = json != null ? CoreUtilsKt.getDoubleOrNull(json, "stroke-opacity") : null;
        // Same rule as stroke, applied to the fill key.
        this.fillColor = (json != null ? ((json.optString("fill") != null ? (Boolean.valueOf(((String) json.optString("fill")).length() == 0) == true ? null : (String) json.optString("fill")) : null) != null ? Color.parseColor((String) ((json.optString("fill") != null ? (Boolean.valueOf(((String) json.optString("fill")).length() == 0) == true ? null : (String) json.optString("fill")) : null))) : null) : null);
        this.fillOpacity = json != null ? CoreUtilsKt.getDoubleOrNull(json, "fill-opacity") : null;
        this.zIndex = json != null ? CoreUtilsKt.getIntOrNull(json, "z-index") : null;
        // A marker-symbol value overrides the iconResName argument, which otherwise serves as the
        // default.
        if (json != null) {
            String strVal = CoreUtilsKt.getStringOrNull(json, "marker-symbol");
            if (strVal != null) {
                iconResName = strVal;
            }
        }
        this.iconResName = iconResName;
    }

    @Override
    public Double getFillOpacity() {
        return fillOpacity;
    }

    @Override
    public String getIconResName() {
        return iconResName;
    }

    @Override
    public Integer getStrokeColor() {
        return strokeColor;
    }

    @Override
    public Double getStrokeOpacity() {
        return strokeOpacity;
    }

    @Override
    public Integer getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public Integer getFillColor() {
        return fillColor;
    }

    @Override
    public Integer getZIndex() {
        return zIndex;
    }
}
