package app.talnolor;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.talnolor.data.Product;
import de.talnolor.data.StyledProductIcon;

/**
 * The product part of a journey (name, numbers, product class, icon, operator, messages) kept in a
 * JSON object, under the keys the stored journeys use ("name", "id", "nameS", "cat", "nr",
 * "lineId", "line", "cls", "style", "admin", "op", "stats", "msg"). Subclasses add the rest of
 * the journey to the same object.
 */
public abstract class JourneyBase implements Product {
    public final JsonObject json;

    public JourneyBase(JsonObject json) {
        this.json = json;
    }

    /**
     * Copies the product fields of the given product into a new JSON object; null texts, operator
     * and statistics are left out.
     */
    public JourneyBase(@NonNull Product product) {
        json = new JsonObject();
        AppConstants.putOptional(json, "name", product.getName());
        AppConstants.putOptional(json, "id", product.getId());
        AppConstants.putOptional(json, "nameS", product.getShortName());
        AppConstants.putOptional(json, "cat", product.getCategory());
        AppConstants.putOptional(json, "nr", product.getJourneyNumber());
        AppConstants.putOptional(json, "lineId", product.getLineId());
        AppConstants.putOptional(json, "line", product.getLineNumber());
        json.addProperty("cls", product.getProductClass());
        json.add("style", GsonFactory.getGson().toJsonTree(product.getIcon(), StyledProductIcon.class));
        AppConstants.putOptional(json, "admin", product.getAdminCode());
        if (product.getOperator() != null) {
            json.add("op", GsonFactory.getGson().toJsonTree(product.getOperator(), Operator.class));
        }
        if (product.getStatistics() != null) {
            json.add("stats", GsonFactory.getGson().toJsonTree(product.getStatistics(), ProductStatistics.class));
        }
        JsonArray messages = new JsonArray();
        for (int i = 0; i < product.getMessageCount(); i++) {
            messages.add(GsonFactory.getGson().toJsonTree(product.getMessage(i), Message.class));
        }
        json.add("msg", messages);
    }

    @Override
    public String getId() {
        return AppConstants.getString(json, "id");
    }

    @Override
    public String getName() {
        return AppConstants.getString(json, "name");
    }

    @Override
    public String getShortName() {
        return AppConstants.getString(json, "nameS");
    }

    @Override
    public String getCategory() {
        return AppConstants.getString(json, "cat");
    }

    @Override
    public String getLineNumber() {
        return AppConstants.getString(json, "line");
    }

    @Override
    public String getJourneyNumber() {
        return AppConstants.getString(json, "nr");
    }

    @Override
    public String getLineId() {
        return AppConstants.getString(json, "lineId");
    }

    @Override
    public int getProductClass() {
        return AppConstants.getIntOrDefault(json, "cls", 0);
    }

    @Override
    public String getAdminCode() {
        return AppConstants.getString(json, "admin");
    }

    @Override
    public Operator getOperator() {
        return GsonFactory.getGson().fromJson(json.get("op"), Operator.class);
    }

    @Override
    public StyledProductIcon getIcon() {
        return GsonFactory.getGson().fromJson(json.get("style"), StyledProductIcon.class);
    }

    @Override
    public ProductStatistics getStatistics() {
        return GsonFactory.getGson().fromJson(json.get("stats"), ProductStatistics.class);
    }

    /** Journeys stored without messages have none. */
    @Override
    public int getMessageCount() {
        JsonArray messages = json.getAsJsonArray("msg");
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Message getMessage(int i) {
        return GsonFactory.getGson().fromJson(json.getAsJsonArray("msg").get(i), Message.class);
    }
}
