/*
 * Gson TypeToken that captures List<? extends ProductFilter> for generic deserialization.
 */
package app.talnolor;

import com.google.gson.reflect.TypeToken;

import de.talnolor.data.ProductFilter;

import java.util.List;

public final class ProductFilterListType2 extends TypeToken<List<? extends ProductFilter>> {}
