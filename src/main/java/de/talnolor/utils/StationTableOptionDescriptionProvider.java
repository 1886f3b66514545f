/*
 * Produces a readable summary of station-board query options. Each call loads the UI option
 * definitions from a raw resource and hands them, with the query and the products flag, to a
 * provider made by OptionDescriptionProviderFactory, which builds the text.
 */
package de.talnolor.utils;

import android.content.Context;

import de.talnolor.android.stationtable.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.utils.options.OptionDescriptionProviderFactory;
import de.talnolor.utils.options.RequestOptionsUtils;

import app.talnolor.StationBoardQuery;

public class StationTableOptionDescriptionProvider implements OptionDescriptionProvider
{
    public final Context context;
    public final StationBoardQuery options;
    public boolean alwaysShowProducts;

    public StationTableOptionDescriptionProvider(Context context, StationBoardQuery options)
    {
        this.context = context;
        this.options = options;

        // Starts from the configuration's choice for these options; setAlwaysShowProducts may
        // override it before the description is requested.
        alwaysShowProducts = MainConfig.instance.shouldShowProductsDescription(options);
    }

    @Override
    public String getOptionsDescription()
    {
        // Definitions are loaded and the provider rebuilt on each call, so a changed products flag
        // applies to the next description.
        OptionUiGroup uiDefinitions = RequestOptionsUtils.getUiDefinitions(context, R.raw.haf_gui_station_table_options);
        OptionDescriptionProvider optionDescriptionProvider = OptionDescriptionProviderFactory.createDescriptionProvider(context, uiDefinitions, options, alwaysShowProducts);
        return optionDescriptionProvider.getOptionsDescription();
    }

    /**
     * Sets whether the description about the products should always be included in the string even if all products are selected.
     * @param alwaysShowProducts whether to always include the products description
     */
    public void setAlwaysShowProducts(boolean alwaysShowProducts)
    {
        this.alwaysShowProducts = alwaysShowProducts;
    }
}
