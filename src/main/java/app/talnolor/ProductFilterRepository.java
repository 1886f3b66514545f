package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import de.talnolor.data.ProductFilter;
import de.talnolor.data.ProductFilterOption;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The product filters of the journey-planning server (its client filter list, which the server
 * info task stores in the file product_filter_config.json) by the place that shows them. Each
 * place takes the filter whose id is the name of its source; without server info, or when the
 * server defines no such filter, the filter has no options.
 */
public final class ProductFilterRepository {

    /**
     * The places that filter by product.
     */
    public enum Source {
        TRIP_SEARCH_OPTIONS,
        STB_OPTIONS,
        STB_RESULT,
        /** the product groups of the grouped departure board */
        STB_GROUPS,
        LOCATION_INFO,
        /** the departures of the home screen's nearby departures module */
        STB_NEARBY_HOME
    }

    private static final String FILE_NAME = "product_filter_config.json";

    private static List<ProductFilter> filters = Collections.emptyList();

    /** Modification time of the file that filters were read from; 0 when none was read. */
    private static long filtersModified;

    private ProductFilterRepository() {
    }

    /**
     * The filter of the given place.
     */
    @NonNull
    public static ProductFilter getFilter(@NonNull Context context, @NonNull Source source) {
        for (ProductFilter filter : loadFilters(context)) {
            if (source.name().equals(filter.id)) {
                return filter;
            }
        }
        return new ProductFilter(source.name(), Collections.<ProductFilterOption>emptyList());
    }

    /**
     * The options of the filter of the given place.
     */
    @NonNull
    public static List<ProductFilterOption> getFilterOptions(@NonNull Context context, @NonNull Source source) {
        return getFilter(context, source).options;
    }

    /**
     * The options of the filter of the given place that offer at least one of the given product
     * classes (e.g. those on a departure board).
     */
    @NonNull
    public static List<ProductFilterOption> loadProducts(@NonNull Context context, @NonNull Source source, int availableProducts) {
        List<ProductFilterOption> options = new ArrayList<>();
        for (ProductFilterOption option : getFilterOptions(context, source)) {
            if ((option.getProductMask() & availableProducts) != 0) {
                options.add(option);
            }
        }
        return options;
    }

    /**
     * The stored filters, read again only when the server info task has written the file anew
     * (it locks on the file name as this does).
     */
    private static List<ProductFilter> loadFilters(Context context) {
        synchronized (FILE_NAME) {
            File file = new File(context.getFilesDir(), FILE_NAME);
            long modified = file.lastModified();
            if (modified != filtersModified) {
                List<ProductFilter> read = null;
                if (modified != 0) {
                    try (Reader reader = new InputStreamReader(context.openFileInput(FILE_NAME))) {
                        read = new Gson().fromJson(reader, new TypeToken<List<ProductFilter>>() {}.getType());
                    } catch (IOException | JsonParseException e) {
                        read = null;
                    }
                }
                filters = read != null ? read : Collections.<ProductFilter>emptyList();
                filtersModified = modified;
            }
            return filters;
        }
    }
}
