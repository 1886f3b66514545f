package app.talnolor;

import de.talnolor.data.ProductFilter;

import java.util.List;

/**
 * Carries the generic list type so that it survives erasure when deserializing.
 */
public final class ProductFilterListType extends TypeToken2<List<? extends ProductFilter>> {
}
