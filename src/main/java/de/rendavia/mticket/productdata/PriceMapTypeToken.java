/*
 * Subclassing Gson's TypeToken keeps Map<String, CartProduct> available at runtime for decoding
 * preset subproduct maps.
 */
package de.rendavia.mticket.productdata;

import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.model.cartprice.CartProduct;

import java.util.Map;

class PriceMapTypeToken extends TypeToken<Map<String, CartProduct>> {
    public PriceMapTypeToken() {
    }
}
