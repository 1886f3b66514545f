/*
 * Extends a product filter bar with an optional trailing favorites toggle, reported to the
 * selection listener as -1 instead of a product bitmask. Product toggles set or clear their
 * product's mask bits in selectedProducts. Turning favorites on clears all products; turning it
 * off with nothing selected restores the default products. Both listeners share the
 * updatingSelection guard, so setChecked calls during a button state refresh do not re-enter them.
 * suppressCallbacks also silences product toggles while the favorites handler runs.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import de.talnolor.android.R;
import de.talnolor.location.stationtable.view.ProductFilterBar;

import app.talnolor.AppMainConfig;

public class ProductAndFavoriteFilterBar extends ProductFilterBar {
    /**
     * Empty product mask.
     */
    public static final int DEFAULT_FLAG = 0;
    /**
     * Shown on the last button by updateButtonStates.
     */
    public boolean favoriteOnly;
    public boolean suppressCallbacks;

    public ProductAndFavoriteFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void createAdapter() {
        // Whether the favorites button exists is read once, here, from AppMainConfig, defaulting
        // to true.
        iconAdapter = new FavoriteFilterSection(AppMainConfig.instance.getBoolean("HOME_MODUL_NEARBY_DEPARTURES_SHOW_FAVORITES_FILTER", true));
    }

    @Override
    public final int getDefaultProducts() {
        // A single product's mask is the default; any other product count gives 0.
        return products.size() == 1 ? products.get(0).getProductMask() : DEFAULT_FLAG;
    }

    @Override
    public final int getSelectedProducts() {
        return selectedProducts;
    }

    public final class FavoriteFilterSection extends ProductIconAdapter {
        public boolean showFavoriteFilter;

        public FavoriteFilterSection(boolean showFavoriteFilter) {
            this.showFavoriteFilter = showFavoriteFilter;
        }

        @Override
        public final int getItemLayoutRes() {
            return R.layout.haf_view_product_filter_bar_icon;
        }

        @Override
        public final void rebuildButtons() {
            // Added after the product buttons, so it is the last entry; updateButtonStates relies
            // on that.
            super.rebuildButtons();

            if (showFavoriteFilter) {
                ComplexToggleButton button = (ComplexToggleButton) LayoutInflater.from(getContext()).inflate(R.layout.haf_view_product_filter_bar_icon, ProductAndFavoriteFilterBar.this, false);
                button.setImageResource(de.talnolor.spf.R.drawable.haf_ic_filter_favorite);
                button.setChecked(false);
                button.setOnCheckedChangeListener(new FavoriteToggleListener());
                buttons.add(button);
            }
        }

        @Override
        public final void bindCheckListener(int index, ComplexToggleButton button) {
            button.setOnCheckedChangeListener(new ProductToggleListener(index));
        }

        @Override
        public final void updateButtonStates() {
            super.updateButtonStates();

            if (showFavoriteFilter) {
                // The last button is the favorites toggle. Its content description combines the
                // favorites text with an active or inactive word.
                int lastIndex = buttons.size() - 1;

                ((ComplexToggleButton) buttons.get(lastIndex)).setChecked(favoriteOnly);
                ((ComplexToggleButton) buttons.get(lastIndex)).setContentDescription(
                        getContext().getResources().getString(de.talnolor.spf.R.string.haf_descr_product_filter_text, getContext().getResources().getString(de.talnolor.spf.R.string.haf_descr_filter_favorites), ((ComplexToggleButton) buttons.get(lastIndex)).isChecked() ? getResources().getString(de.talnolor.spf.R.string.haf_descr_product_filter_text_active) : getResources().getString(de.talnolor.spf.R.string.haf_descr_product_filter_text_inactive))
                );
            }
        }
    }

    public final class FavoriteToggleListener implements ComplexToggleButton.CheckedChangeListener {

        @Override
        public final void onCheckedChanged(ComplexToggleButton button, boolean isChecked) {
            // Example: favorites on with selectedProducts 5 sets 0 and reports -1. Favorites off
            // with 0 selected and one product of mask 4 restores 4 and reports 4. If products are
            // still selected when it turns off, nothing is reported.
            if (!updatingSelection) {
                updatingSelection = true;
                favoriteOnly = isChecked;
                suppressCallbacks = true;
                if (favoriteOnly) {
                    selectedProducts = DEFAULT_FLAG;
                    iconAdapter.updateButtonStates();
                    if (selectionChangedListener != null)
                        selectionChangedListener.onIntValue(-1);
                } else if (selectedProducts <= 0) {
                    selectedProducts = getDefaultProducts();
                    iconAdapter.updateButtonStates();
                    if (selectionChangedListener != null)
                        selectionChangedListener.onIntValue(selectedProducts);
                }
                suppressCallbacks = false;
                updatingSelection = false;
            }
        }
    }

    public final class ProductToggleListener implements ComplexToggleButton.CheckedChangeListener {

        public final int productIndex;

        public ProductToggleListener(int index) {
            productIndex = index;
        }

        @Override
        public final void onCheckedChanged(ComplexToggleButton button, boolean isChecked) {
            // Example: selection 3 and checking a product of mask 4 gives 7; unchecking it gives 3
            // again.
            if (!suppressCallbacks && !updatingSelection) {
                updatingSelection = true;
                favoriteOnly = false;
                int now = products.get(productIndex).getProductMask();

                if (isChecked) {
                    selectedProducts = selectedProducts | now;
                } else {
                    selectedProducts = selectedProducts & ~now;
                }

                // With a single product, unchecking it switches to favorites, and the listener
                // receives -1.
                if (selectedProducts == 0 && products.size() == 1) {
                    favoriteOnly = true;
                }
                iconAdapter.updateButtonStates();

                int selectedItems = favoriteOnly ? -1 : selectedProducts;
                if (selectionChangedListener != null) {
                    selectionChangedListener.onIntValue(selectedItems);
                }
                updatingSelection = false;
            }
        }
    }
}
