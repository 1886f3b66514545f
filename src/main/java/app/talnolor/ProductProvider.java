/*
 * Supplies a Product to whoever holds an implementing object.
 */
package app.talnolor;

import de.talnolor.data.Product;

public interface ProductProvider {
     Product getProduct();
}
