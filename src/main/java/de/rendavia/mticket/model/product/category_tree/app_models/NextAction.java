package de.rendavia.mticket.model.product.category_tree.app_models;

import com.google.gson.annotations.SerializedName;

/**
 * What the app does next: for a product, which screen opens it ("PRODUCT_TICKEOS",
 * "PRODUCT_STORAGE", "PRODUCT_EXTERNAL", "PRODUCT_EXTERNAL_TALNOLOR"), with the parameters an
 * external product needs; after a password change, e.g. "LOGOUT".
 */
public class NextAction {

    private String action;

    private Params params;

    public NextAction() {
    }

    public NextAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public Params getParams() {
        return params;
    }

    /** The parameters of an external product: its reference, filter string and extras. */
    public static class Params {

        private String identifier;

        @SerializedName("filter_string")
        private String filterString;

        private String extras;

        public String getIdentifier() {
            return identifier;
        }

        public String getFilterString() {
            return filterString;
        }

        public String getExtras() {
            return extras;
        }
    }
}
