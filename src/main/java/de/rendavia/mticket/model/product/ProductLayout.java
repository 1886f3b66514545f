/*
 * Gson-serialized object pairing an external product identifier, written under "params", with a
 * raw "layout_blocks" JSON object; toString produces that JSON with the shared Gson instance.
 */
package de.rendavia.mticket.model.product;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import de.rendavia.mticket.common.GsonProvider;

public class ProductLayout {
    @SerializedName("params")
    private ExternalProductIdentifier identifier;

    @SerializedName("layout_blocks")
    private JsonObject layoutBlocks;


    public ProductLayout() {
    }

    public ProductLayout(ExternalProductIdentifier identifier) {
        this.identifier = identifier;
    }

    public void setLayoutBlocks(@NonNull JsonObject layoutBlocks) {
        this.layoutBlocks = layoutBlocks;
    }

    @Override
    public String toString() {
        return GsonProvider.getGson().toJson(this);
    }
}
