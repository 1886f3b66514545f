package de.talnolor.utils.options;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import de.talnolor.app.MainConfig;
import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.utils.TalnolorTextUtils;

import app.talnolor.TalnolorRuntimeException;
import app.talnolor.OptionUiParser;
import app.talnolor.RequestParams;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class RequestOptionsUtils {

    /**
     * The cache is keyed by raw resource id and is never cleared. SparseArray is not synchronized.
     */
    public static final SparseArray<OptionUiGroup> uiDefinitionCache = new SparseArray<>();

    /**
     * The parser is built during class initialisation, so MainConfig.instance must already be set
     * when this class is first used.
     */
    public static final OptionUiParser parser = new OptionUiParser(MainConfig.instance.getOptionUiParserConfig());

    @Nullable
    public static <RP extends RequestParams> EnumerableRequestOption<?> getEnumOption(@Nullable RP params, @NonNull String key) {
        if (params == null) {
            return null;
        }
        final RequestOption optionInstance = (RequestOption) params.getRequestOptions().get(key);
        // Returns null both for an unknown key and for a non-enum option.
        if (optionInstance == null || !optionInstance.isEnum()) {
            return null;
        }
        return (EnumerableRequestOption) optionInstance;
    }

    /**
     * Returns a detailed description of set option
     *
     * @param context application context
     * @return Detailed description of the currently set option. Null if there is not a detailed description.
     */
    @Nullable
    public static String getOptionDescription(@NonNull Context context, @NonNull OptionUiDefinition optionUiDefinition) {
        return TalnolorTextUtils.getResourceStringByName(context, optionUiDefinition.getContentDescriptionId(), getOptionName(context, optionUiDefinition));
    }

    /**
     * Returns a label to be used for display and accessibility.
     * Either uses a (short) label or fallback to the regular title of the Option.
     *
     * @param context application context
     * @return Label to be used for display/accessibility.
     */
    @Nullable
    public static String getOptionDescriptionLabel(@NonNull Context context, @NonNull OptionUiDefinition optionUiDefinition) {
        // With no description id this falls straight back to the option name. The name is also
        // used when the resource lookup returns null.
        String label = optionUiDefinition.getDescriptionId() == null ? null : TalnolorTextUtils.getResourceStringByName(context, optionUiDefinition.getDescriptionId(), getOptionName(context, optionUiDefinition));

        if (label == null) {
            label = getOptionName(context, optionUiDefinition);
        }

        return label;
    }

    /**
     * Returns the name of set option
     *
     * @param context application context
     * @return Name of the currently set option. Null if there is not a option name.
     */
    @Nullable
    public static String getOptionName(@NonNull Context context, @NonNull OptionUiDefinition optionUiDefinition) {
        return TalnolorTextUtils.getResourceStringByName(context, optionUiDefinition.getNameId(), -1);
    }

    @NonNull
    public static OptionUiGroup getUiDefinitions(Context context, @RawRes int resourceId) {
        // The first successful parse is cached. A failed parse is not cached, so it is retried on
        // every call.
        if (uiDefinitionCache.get(resourceId) != null) {
            return uiDefinitionCache.get(resourceId);
        }

        try (Reader r = new InputStreamReader(context.getResources().openRawResource(resourceId))) {
            final OptionUiGroup result = parser.mapper.readValue(r, OptionUiGroup.class);
            uiDefinitionCache.put(resourceId, result);
            return result;
        } catch (IOException | TalnolorRuntimeException ex) {
            // Both IO errors and parse errors surface as IllegalArgumentException, with the
            // original exception as the cause.
            throw new IllegalArgumentException("Could not parse option UI definitions", ex);
        }
    }

}
