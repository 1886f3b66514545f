/*
 * Turns a product's field views into a handler that fills them from JSON, writes their values back
 * out tagged with the product's identity, and condenses them into a summary. One constructor takes
 * flat field views and the other takes subproduct blocks. The block constructor first hands the
 * zones field to a subproduct choice, then wires every manifest filter to every manifest listener,
 * then adds the listener. Both constructors call reset() last, after their listeners are attached.
 */
package de.rendavia.mticket.view;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.ProductSummary;
import de.rendavia.mticket.model.manifest.ProgressFilter;
import de.rendavia.mticket.model.manifest.ProgressListener;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.Product;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.peer.product.ProductTable;
import de.rendavia.mticket.view.viewtypes.SubProductChoiceType;
import de.rendavia.mticket.view.viewtypes.ViewType;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public class ProductFieldHandler extends FieldHandler
{

    /**
     * Identity written into every applyJson result and used to look up the ticket name for
     * summaries.
     */
    private ProductIdentifier product;
    /**
     * Copied from the product at construction and written out as "ticket_matching_name" by
     * applyJson.
     */
    private String ticketMatchingName;

    /**
     * Requires the product to be a BaseProduct; any other Product type fails the casts with a
     * ClassCastException. A null listener collection is allowed and attaches nothing.
     */
    public ProductFieldHandler(Context context, List<FieldView> fields, Product product, Collection<FieldView.FieldListener> listeners) {
        super(context, null, fields);
        this.product = ((BaseProduct) product).getProductIdentifier();
        this.ticketMatchingName = ((BaseProduct) product).getTicketMatchingName();
        if (listeners != null) {
            for (FieldView.FieldListener listener : listeners) {
                addFieldListener(listener);
            }
        }
        reset();
    }

    /**
     * Constructor for products with subproduct blocks.
     *
     * @param subproductFieldViews the {@link ProductBlockView ProductBlockViews} of the product
     * @param product              the product
     * @param listener             a {@link FieldView.FieldListener} which should be attached, may be null
     */
    public ProductFieldHandler(Context context, List<ProductBlockView> subproductFieldViews, Product product, FieldView.FieldListener listener) {
        super(context, subproductFieldViews, null);
        this.product = product.getProductIdentifier();
        this.ticketMatchingName = product.getTicketMatchingName();
        linkZonesToSubproducts();
        attachManifestEntries();
        if (listener != null) {
            addFieldListener(listener);
        }

        reset();
    }

    /**
     * Every filter accepts every listener, so 2 filters and 3 listeners give 6 accept calls; an
     * empty list on either side gives none.
     */
    private void attachManifestEntries() {
        List<ProgressListener> progressListeners = collectManifestLists();
        for (ProgressFilter filter : collectManifestEntries()) {
            for (ProgressListener listener : progressListeners) {
                filter.accept(listener);
            }
        }
    }

    // passes the zones field to the first subproduct choice, if there is a zones field
    private void linkZonesToSubproducts() {
        // Only the first SubProductChoiceType block is linked, because of the return. If there is
        // no "zones" field, every block is visited and nothing is linked.
        for (String key : getBlockMap("subproducts").keySet()) {
            ViewType viewType = getBlockMap("subproducts").get(key).getViewType();
            if (!(viewType instanceof SubProductChoiceType)) {
                continue;
            }
            if (getBlockMap("fields").containsKey("zones")) {
                FieldView fieldView = getBlockMap("fields").get("zones");
                ViewType fieldViewType = fieldView.getViewType();
                ((SubProductChoiceType) viewType).setChoiceListener((FieldView.ValueListener) fieldViewType);
                return;
            }
        }
    }

    /**
     * Returns the product represented by the {@link FieldHandler}.
     *
     * @return the represented {@link ProductIdentifier product}
     */
    @Override
    public ProductIdentifier getProduct() {
        return product;
    }

    @Override
    public void fillFields(JsonObject json) {
        // subproducts given as a json object are filled first on their own and
        // put back into the json once the remaining fields are filled
        JsonElement subproducts = json.get("subproducts");
        // A subproducts object is filled alone through a wrapper, then removed so the main pass
        // doesn't fill it a second time.
        if (subproducts != null && subproducts.isJsonObject()) {
            JsonObject wrapper = new JsonObject();
            wrapper.add("subproducts", subproducts);
            super.fillFields(wrapper);
            json.remove("subproducts");
        } else {
            // A non-object subproducts value is logged and, because it is never removed, stays in
            // the json for the main pass.
            if (subproducts != null) {
                LogCat.e("ProductFieldHandler", "expected json object but have " + subproducts);
            }
            subproducts = null;
        }
        try {
            super.fillFields(json);
        } finally {
            // Runs even if filling throws, so the caller's json always gets its subproducts entry
            // back, though now as its last key.
            if (subproducts != null) {
                json.add("subproducts", subproducts);
            }
        }
    }

    @Override
    public void applyJson(JsonObject object, boolean ignoreLocalErrors, boolean forFavourite) {
        super.applyJson(object, ignoreLocalErrors, forFavourite);
        // Added after super.applyJson, so these two keys replace any values of the same name that
        // the fields wrote.
        object.add("identifier", GsonProvider.getGson().toJsonTree(product));
        object.add("ticket_matching_name", GsonProvider.getGson().toJsonTree(ticketMatchingName));
    }

    /**
     * Fields locked for personalization are skipped. The LinkedHashMap keeps the values in field
     * order.
     */
    public ProductSummary buildSummary(boolean onlyFulfillment) {
        final LinkedHashMap<String, String> values = new LinkedHashMap<>();
        for (FieldView fieldView : fields) {
            if (fieldView.isPersonalizationLocked()) {
                continue;
            }
            fieldView.getViewType().putValueInto(values, onlyFulfillment);
        }
        ProductSummary productSummary = new ProductSummary("", values);
        // Any exception while looking up the ticket name is only logged, and the summary is
        // returned without the name set.
        try {
            ProductTable productTable = new ProductTable(DatabaseProvider.getInstance(context));
            productSummary.setProductName(productTable.findByIdentifier(product).getTicketName());
        } catch (Exception e) {
            LogCat.e("ProductFieldHandler", "buildSummaryResult: error resolving product name: " + e);
        }
        return productSummary;
    }
}
