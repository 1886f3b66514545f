/*
 * Stores an individual section of a connection as a JSON object and reads it back. One constructor
 * checks the class marker of a stored object. The other copies a live section's properties into
 * the base class's JSON under the keys that the getters later read.
 */
package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import de.talnolor.data.StyledProductIcon;
import de.talnolor.data.TalnolorDataTypes;

import java.util.Vector;

/**
 * A stored individual (walk, bike, car) section of a connection: the common section data of
 * {@link JsonJourneyConSection}, its kind, display name, line styles and icon, under the class value
 * "GisCS". Traffic reports and saved route steps are not stored.
 */
public final class AlternateConnectionSection extends JsonJourneyConSection implements IvGisObject {

    /** Reads a stored section; throws IllegalArgumentException when it is no individual section. */
    public AlternateConnectionSection(JsonObject json) {
        super(json);
        // The marker is checked after the base constructor has read the common data; a missing key
        // or any other value throws, so a section of another kind is never read as this one.
        if (!json.has("class") || !"GisCS".equals(json.getAsJsonPrimitive("class").getAsString())) {
            throw new IllegalArgumentException("AlternateConnectionSection: invalid 'class' value");
        }
    }

    public AlternateConnectionSection(IvGisObject section) {
        super(section);
        // These are the keys the getters read, so a section built here can be read back through
        // the JSON constructor with its kind, name, flags, styles and icon; the class marker lets
        // that constructor accept it.
        this.json.addProperty("class", "GisCS");
        this.json.add("ivType", this.gson.toJsonTree(section.getType(), TalnolorDataTypes.IVGisType.class));
        AppConstants.putOptionalString(this.json, "dispName", section.getDisplayName());
        this.json.addProperty("selectable", section.isSelectable());
        this.json.addProperty("visible", section.isVisible());
        this.json.add("overviewStyle", this.gson.toJsonTree(section.getOverviewStyle(), ProductLine.class));
        this.json.add("detailStyle", this.gson.toJsonTree(section.getDetailStyle(), ProductLine.class));
        this.json.add("icon", this.gson.toJsonTree(section.getIcon(), StyledProductIcon.class));
    }

    @Override
    @NonNull
    public ProductLine getDetailStyle() {
        return AppConstants.getProductLine(this.json, "detailStyle");
    }

    @Override
    @NonNull
    public ProductLine getOverviewStyle() {
        return AppConstants.getProductLine(this.json, "overviewStyle");
    }

    @Override
    @NonNull
    public StyledProductIcon getIcon() {
        return this.gson.fromJson(this.json.get("icon"), StyledProductIcon.class);
    }

    @Override
    public TalnolorDataTypes.IVGisType getType() {
        // A missing ivType key makes gson return null, which becomes UNKNOWN, so this getter never
        // returns null.
        TalnolorDataTypes.IVGisType type = this.gson.fromJson(this.json.get("ivType"), TalnolorDataTypes.IVGisType.class);
        return type != null ? type : TalnolorDataTypes.IVGisType.UNKNOWN;
    }

    @Override
    @Nullable
    public TrafficInfo getLocation() {
        return null;
    }

    @Override
    public boolean isFavorite() {
        return false;
    }

    @Override
    public boolean isSelectable() {
        return AppConstants.getBoolean(this.json, "selectable");
    }

    @Override
    @Nullable
    public String getDisplayName() {
        return AppConstants.getStringOrNull(this.json, "dispName");
    }

    @Override
    public boolean isVisible() {
        // A stored object without the visible key counts as visible; only an explicit value is
        // read.
        return !this.json.has("visible") || AppConstants.getBoolean(this.json, "visible");
    }

    @Override
    @Nullable
    public Vector<RouteStep> getSavedItems() {
        return null;
    }

    @Override
    public boolean hasSavedItems() {
        return false;
    }

    @Override
    public void setSavedItems(Vector<RouteStep> vector) {
    }
}
