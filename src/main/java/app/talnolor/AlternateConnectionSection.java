package app.talnolor;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

import de.talnolor.data.StyledProductIcon;

/**
 * A stored individual (walk, bike, car) section of a connection: the common section data of
 * {@link JsonJourneyConSection} and its line styles and icon, under the class value "GisCS".
 */
public final class AlternateConnectionSection extends JsonJourneyConSection {

    /** Reads a stored section; throws IllegalArgumentException when it is no individual section. */
    public AlternateConnectionSection(JsonObject json) {
        super(json);
        if (!json.has("class") || !"GisCS".equals(json.getAsJsonPrimitive("class").getAsString())) {
            throw new IllegalArgumentException("AlternateConnectionSection: invalid 'class' value");
        }
    }

    public AlternateConnectionSection(IvGisObject section) {
        super(section);
        this.json.addProperty("class", "GisCS");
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
}
