/*
 * Static list helpers with no shared state: a check that every product form has no fields,
 * builders that turn varargs into lists, fixed-size chunking, and a sorted copy of a string list.
 */
package de.rendavia.mticket.common;

import de.rendavia.mticket.model.product.ProductForm;

import app.talnolor.StringComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CollectionUtils {

    /**
     * Returns true for an empty input list. Because of the short-circuit &&, getFields() is no
     * longer called once one form has fields.
     */
    public static boolean allEmpty(List<ProductForm> productForms) {
        boolean allEmpty = true;

        for (ProductForm productForm : productForms) {
            allEmpty = allEmpty && isNullOrEmpty(productForm.getFields());
        }

        return allEmpty;
    }

    public static boolean isNullOrEmpty(List<?> list) {
        return list == null || list.size() <= 0;
    }

    /**
     * With no arguments this returns the shared immutable empty list. Otherwise the values are
     * copied into a new ArrayList before wrapping, so later writes to the varargs array do not
     * show in the result.
     */
    public static <T> List<T> asUnmodifiableList(T... args) {
        int size = args.length;
        if (size == 0) {
            return Collections.emptyList();
        }
        ArrayList<T> arrayList = new ArrayList<>(size);
        for (T arg : args) {
            arrayList.add(arg);
        }
        return Collections.unmodifiableList(arrayList);
    }

    public static <T> ArrayList<T> asArrayList(T... args) {
        int size = args.length;
        if (size == 0) {
            return new ArrayList<>();
        }
        ArrayList<T> arrayList = new ArrayList<>(size);
        for (T arg : args) {
            arrayList.add(arg);
        }
        return arrayList;
    }

    /**
     * The chunks are subList views of the input, not copies, so changes to the input show through
     * them. For example, size 5 with desiredSize 2 gives [0,2), [2,4) and [4,5).
     */
    public static <T> List<List<T>> partition(List<T> list, int desiredSize) {
        List<List<T>> partitioned = new ArrayList<>();
        if (desiredSize < 1) {
            throw new IllegalArgumentException("desiredSize must be 1 or greater");
        }
        for (int i = 0; i < list.size(); i += desiredSize) {
            partitioned.add(list.subList(i, Math.min(i + desiredSize, list.size())));
        }
        return partitioned;
    }

    /**
     * Sorts a copy, so the caller's list keeps its order.
     */
    public static List<String> sortStrings(List<String> list) {
        StringComparator comparator = new StringComparator(0);
        ArrayList arrayList = new ArrayList(list);
        Collections.sort(arrayList, comparator);
        return arrayList;
    }
}
