/*
 * Supplies the pages of a ViewPager, products first and favorites second, in the order of the tabs
 * list filled in the constructor. getCount, getItem and getPageTitle all index that one list by
 * position, so it decides both the fragment and the title of each page. A tab with no case in the
 * switches raises an IllegalStateException whose message describes that tab, this adapter's tabs,
 * the known tabs and every enum value.
 */
package de.rendavia.mticket.buyticket.productlist;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import de.rendavia.mticket.common.CollectionUtils;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ProductListPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final Bundle arguments;
    /**
     * Index 0 is PRODUCTS and index 1 is FAVORITES; reordering these adds moves both the fragment
     * and its title.
     */
    private final ArrayList<ProductListTab> tabs = new ArrayList<>();

    public ProductListPagerAdapter(Context context, FragmentManager fm, Bundle arguments) {
        super(fm);

        this.context = context;
        this.arguments = arguments;

        tabs.add(ProductListTab.PRODUCTS);
        tabs.add(ProductListTab.FAVORITES);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        final ProductListTab tab = tabs.get(position);
        switch (tab) {
            case PRODUCTS: {
                final ProductListFragment fragment = new ProductListFragment();
                // Only the product page gets the bundle passed to the adapter, and every product
                // fragment created here shares that same Bundle instance.
                fragment.setArguments(arguments);
                return fragment;
            }
            case FAVORITES: {
                return new FavoriteListFragment();
            }
        }
        // Reached only when the list holds a tab without a case above, such as a new enum constant
        // added but not handled here.
        throw createUnsupportedTabException(tab);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        final ProductListTab tab = tabs.get(position);
        switch (tab) {
            case PRODUCTS:
                // Upper-casing uses the German locale whatever the device locale is, so titles
                // come out the same on every device.
                return context.getString(R.string.tab_name_products).toUpperCase(Locale.GERMANY);
            case FAVORITES:
                return context.getString(R.string.tab_name_favorites).toUpperCase(Locale.GERMANY);
        }
        throw createUnsupportedTabException(tab);
    }

    private IllegalStateException createUnsupportedTabException(ProductListTab tab) {
        final StringBuilder messageBuilder = new StringBuilder("tab=");
        messageBuilder.append(describeTab(tab))
                .append(" tabs=").append(formatTabList(tabs))
                .append(" known=").append(formatTabList(CollectionUtils.asUnmodifiableList(
                        ProductListTab.PRODUCTS, ProductListTab.FAVORITES)))
                .append(" enumValues=").append(formatTabList(Arrays.asList(ProductListTab.values())));
        return new IllegalStateException(messageBuilder.toString());
    }

    private static String formatTabList(final List<ProductListTab> tabs) {
        final StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("[");
        for (ProductListTab tab : tabs) {
            // A length above 1 means an entry already follows the opening bracket, so the
            // separator goes before every entry but the first: two tabs give "[a, b]", an empty
            // list gives "[]".
            if (messageBuilder.length() > 1) {
                messageBuilder.append(", ");
            }
            messageBuilder.append(describeTab(tab));
        }
        messageBuilder.append("]");
        return messageBuilder.toString();
    }

    private static String describeTab(final ProductListTab tab) {
        if (tab == null) {
            return "null";
        }
        // FAVORITES, for example, yields Tab@ plus its identity hash, then {FAVORITES(1)}; the
        // hash can differ between runs.
        return new StringBuilder("Tab@").append(System.identityHashCode(tab)).append("{")
                .append(tab.toString()).append("(").append(tab.getValue()).append(")}").toString();
    }

}
