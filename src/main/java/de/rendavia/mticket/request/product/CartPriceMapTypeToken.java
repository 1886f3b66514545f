/*
 * Keeps the generic type Map<String, CartProduct> available at runtime so Gson can read a JSON
 * object into a map of cart products.
 */
package de.rendavia.mticket.request.product;

import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.model.cartprice.CartProduct;

import java.util.Map;

class CartPriceMapTypeToken extends TypeToken<Map<String, CartProduct>> {

    public CartPriceMapTypeToken(CartPriceRequest request) {
    }
}
