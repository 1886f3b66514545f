package de.talnolor.tariff.filters.config;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.proguard.KeepFields;

import java.io.InputStream;
import java.util.List;

@KeepFields
public class TariffFilterConfig {

    /**
     * While null, the bundled raw resource is read. Set to a name to read that asset file instead.
     */
    private static String assetTestFileName = null;

    /**
     * The filters come as a list of lists of TariffFilter.
     */
    private List<List<TariffFilter>> filters;

    /**
     * Access the config file.
     *
     * If {@link TariffFilterConfig#assetTestFileName} is set, the file of that name in the assets
     * directory is read through the class loader, otherwise the raw resource is used.
     * @param context to access resources
     * @return a stream to parse the filter config file
     */
    public static InputStream openFilterConfig(Context context) {
        if(assetTestFileName == null) {
            return context.getResources().openRawResource(R.raw.haf_tariff_filters);
        } else {
            // Reads from "assets/" through the class loader, so the file must be on the classpath,
            // and a missing file gives null rather than an exception.
            return TariffFilterConfig.class.getClassLoader().getResourceAsStream("assets/"+ assetTestFileName);
        }
    }

    public final List<List<TariffFilter>> getFilters() {
        return filters;
    }

}
