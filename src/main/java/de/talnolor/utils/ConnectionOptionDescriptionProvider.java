package de.talnolor.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.utils.options.OptionDescriptionProviderFactory;
import de.talnolor.utils.options.RequestOptionsUtils;

import app.talnolor.ConnectionRequestParams;

/**
 * Describes the options of a trip search (e.g. "max. 2 changes, direct connections only") after the
 * option UI definitions of the trip planner (raw resource haf_gui_connection_options).
 */
public class ConnectionOptionDescriptionProvider implements OptionDescriptionProvider {

    public final Context context;
    @Nullable
    public final ConnectionRequestParams options;
    public boolean alwaysShowProducts;
    public boolean showProfileOptions;

    /**
     * Whether the products are described even when all are selected comes from the configuration
     * (ALWAYS_SHOW_CONNECTION_PRODUCTS_DESCRIPTION) and can be changed by the setter.
     */
    public ConnectionOptionDescriptionProvider(Context context, @Nullable ConnectionRequestParams options) {
        this.context = context;
        this.options = options;
        alwaysShowProducts = options != null && MainConfig.instance.shouldShowProductsDescription(options);
    }

    /**
     * Built anew on every call, so later changes of the params or the flags are reflected. Without
     * params there is nothing to describe.
     */
    @Override
    public String getOptionsDescription() {
        if (options == null) {
            return "";
        }
        OptionUiGroup uiDefinitions = RequestOptionsUtils.getUiDefinitions(context, R.raw.haf_gui_connection_options);
        return OptionDescriptionProviderFactory.createDescriptionProvider(context, uiDefinitions, options, alwaysShowProducts).getOptionsDescription();
    }

    public void setAlwaysShowProducts(boolean alwaysShowProducts) {
        this.alwaysShowProducts = alwaysShowProducts;
    }

    /**
     * Whether the options a user profile sets are described too. The params carry the profile's
     * options like any other, so they are part of the description.
     */
    public void setShowProfileOptions(boolean showProfileOptions) {
        this.showProfileOptions = showProfileOptions;
    }
}
