/*
 * Collects product filter labels into a positive list and a negative list in the constructor, then
 * getOptionsDescription renders them as one short phrase followed by any extra texts. A boolean
 * element adds its label to one of the two lists. A group merges the lists of child products
 * providers and keeps the texts of other children as extras. A PRODUCTS definition tests each
 * configured filter option against the request's product bitmask. isDefault walks the same
 * definition tree so the phrase can be hidden when the request matches its defaults.
 */
package de.talnolor.utils.options;

import android.content.Context;

import androidx.annotation.NonNull;

import de.talnolor.common.R;
import de.talnolor.data.ProductFilterOption;
import de.talnolor.data.request.options.model.BoolRequestOption;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.utils.TalnolorProductsUtils;
import de.talnolor.utils.OptionDescriptionProvider;

import app.talnolor.ProductFilterRepository;
import app.talnolor.RequestParams;
import app.talnolor.StationBoardQuery;

import java.util.ArrayList;
import java.util.List;

public class ProductsDescriptionProvider implements OptionDescriptionProvider {

    /**
     * List of positive selected filters (e.g., "airplane")
     */
    public final ArrayList<String> positives = new ArrayList<>();

    /**
     * List of negative selected filters (e.g., "no airplane")
     */
    public final ArrayList<String> negatives = new ArrayList<>();

    /**
     * List of extra descriptions from child providers that are not product providers, rendered separately.
     */
    public final ArrayList<String> extras = new ArrayList<>();

    public final Context context;
    @NonNull
    public final OptionUiDefinition definition;
    @NonNull
    public final RequestParams options;
    /**
     * When true, the phrase is produced even if the request matches its defaults.
     */
    public final boolean showAll;

    public ProductsDescriptionProvider(@NonNull Context context, @NonNull OptionUiDefinition definition, @NonNull RequestParams options, boolean showAll) {
        this.context = context;
        this.definition = definition;
        this.options = options;
        this.showAll = showAll;
        if (definition instanceof OptionUiElement) {
            final OptionUiElement element = (OptionUiElement) definition;
            final String optionKey = element.getOptionKey();
            // Only boolean options contribute here; other option kinds on an element add nothing.
            if (options.getRequestOptions().get(optionKey) instanceof BoolRequestOption) {
                final Boolean value = (Boolean) options.getOptionValue(optionKey, true);
                // A null value adds nothing. True puts the label in positives and false puts it in
                // negatives.
                if (value != null) {
                    ArrayList<String> list = value ? positives : negatives;
                    list.add(RequestOptionsUtils.getOptionDescriptionLabel(context, definition));
                }
            }
        } else if (definition instanceof OptionUiGroup) {
            final OptionUiGroup group = (OptionUiGroup) definition;
            // Each child goes through the factory. Child products providers have already filled
            // their lists, and merging them here flattens nested groups into one phrase.
            for (OptionUiDefinition child : group.getChildren()) {
                OptionDescriptionProvider provider = OptionDescriptionProviderFactory.createDescriptionProvider(this.context, child, this.options, this.showAll);
                if (provider instanceof ProductsDescriptionProvider) {
                    final ProductsDescriptionProvider productsProvider = (ProductsDescriptionProvider) provider;
                    positives.addAll(productsProvider.positives);
                    negatives.addAll(productsProvider.negatives);
                    extras.addAll(productsProvider.extras);
                } else {
                    // Texts from non-products providers are kept only when non-empty, and they are
                    // shown after the product phrase.
                    final String optionDescription = provider.getOptionsDescription();
                    if (!optionDescription.isEmpty()) {
                        extras.add(optionDescription);
                    }
                }
            }
        } else if (definition.getType() == OptionUiDefinition.Type.PRODUCTS) {
            // Station board queries read a different filter option list from the repository than
            // other requests do.
            final List<ProductFilterOption> items = ProductFilterRepository.getFilterOptions(context, options instanceof StationBoardQuery ? ProductFilterRepository.Source.STB_OPTIONS : ProductFilterRepository.Source.TRIP_SEARCH_OPTIONS);
            final int productMask = TalnolorProductsUtils.getProductSetAsInt(options.getProductsAsString());

            for (ProductFilterOption item : items) {
                // A filter counts as positive only when all of its mask bits are set in the
                // request mask. For example, item mask 0b0110 against request mask 0b0100 gives
                // 0b0100, which is not equal to the item mask, so the filter is negative.
                ArrayList<String> list = (item.getProductMask() & productMask) == item.getProductMask() ? positives : negatives;
                list.add(item.name);
            }
        }

    }

    /**
     * Iterates recursively over definition tree to determine if the request parameter currently set for the request
     * is the default.
     */
    public final boolean isDefault(@NonNull OptionUiDefinition definition) {
        if (definition instanceof OptionUiElement) {
            // An element counts as default when getOptionValue returns null for its key.
            return options.getOptionValue(((OptionUiElement) definition).getOptionKey(), false) == null;
        } else if (definition instanceof OptionUiGroup) {
            OptionUiGroup group = (OptionUiGroup) definition;

            for (OptionUiDefinition child : group.getChildren()) {
                OptionDescriptionProvider provider = OptionDescriptionProviderFactory.createDescriptionProvider(context, child, options, showAll);
                // Only child products providers are checked, so other children never make the
                // group non-default. A single non-default child is enough to return false.
                if (provider instanceof ProductsDescriptionProvider && !((ProductsDescriptionProvider) provider).isDefault(child))
                    return false;
            }
        } else if (definition.getType() == OptionUiDefinition.Type.PRODUCTS) {
            // Products are default when the request's product string equals the string rebuilt
            // from the request's product mask.
            return options.getProductsAsString().equals(TalnolorProductsUtils.getProductSetAsString(options.getProductMask()));
        }
        // A group whose checked children are all default, and any other kind of definition, counts
        // as default.
        return true;
    }

    @Override
    public String getOptionsDescription() {
        String ret;
        // isDefault runs only when showAll is false. With both lists empty the phrase is skipped
        // and only the extras remain.
        if ((showAll || !isDefault(definition)) && (!positives.isEmpty() || !negatives.isEmpty())) {
            if (negatives.isEmpty()) {
                // With only positives, a single entry is named, and two or more use the
                // haf_products_all text.
                if (positives.size() == 1) {
                    ret = context.getString(R.string.haf_products_positive, positives.get(0));
                } else {
                    ret = context.getString(R.string.haf_products_all);
                }
            } else if (positives.isEmpty()) {
                // With only negatives, a single entry is named, and two or more use the
                // haf_products_none text.
                if (negatives.size() == 1) {
                    ret = context.getString(R.string.haf_products_negative, negatives.get(0));
                } else {
                    ret = context.getString(R.string.haf_products_none);
                }
            } else {
                // Build both the positive and the negative listing and use the shorter one.
                StringBuilder positiveBuilder = new StringBuilder(context.getString(R.string.haf_products_positive, positives.get(0)));
                // Entries after the first are appended with a plain comma and space, after the
                // formatted first entry.
                for (int i = 1; i < positives.size(); i++) {
                    positiveBuilder.append(", ").append(positives.get(i));
                }

                StringBuilder negativeBuilder = new StringBuilder(context.getString(R.string.haf_products_negative, negatives.get(0)));
                for (int i = 1; i < negatives.size(); i++) {
                    negativeBuilder.append(", ").append(negatives.get(i));
                }

                // The shorter listing is used, and on equal length the negative listing wins. For
                // example, one positive and four negatives usually gives the positive form.
                ret = positiveBuilder.length() < negativeBuilder.length() ? positiveBuilder.toString() : negativeBuilder.toString();
            }
        } else {
            ret = "";
        }

        final StringBuilder description = new StringBuilder(ret);

        // Extras are appended even when the product phrase is empty, with a divider only after
        // text already present.
        for (String text : extras) {
            if (description.length() > 0) {
                description.append(context.getString(R.string.haf_options_divider));
            }
            description.append(text);
        }
        return description.toString();
    }
}
