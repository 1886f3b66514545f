/*
 * A Gson type token that carries the generic type List<? extends ProductFilter>.
 */
package app.talnolor;

import com.google.gson.reflect.TypeToken;

import de.talnolor.data.ProductFilter;

import java.util.List;

public final class ProductFilterListType extends TypeToken<List<? extends ProductFilter>> {
}
