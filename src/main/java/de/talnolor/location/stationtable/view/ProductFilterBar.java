/*
 * Shows a horizontal row of toggle buttons, one per transport product, and keeps them in sync with
 * an integer bitmask of selected products. setAvailableProducts loads the product options,
 * rebuilds the buttons and refreshes their checked state; a button is checked when its product
 * mask shares any bit with selectedProducts. When the user toggles a button, ButtonCheckListener
 * sets or clears that product's bits, refreshes all buttons and reports a changed mask to the
 * selection listener. The updatingSelection flag, shared by the setter and the listener, keeps the
 * setChecked calls made during a refresh from being treated as user input.
 */
package de.talnolor.location.stationtable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.android.stationtable.R;
import de.talnolor.data.ProductFilterOption;
import de.talnolor.ui.view.ComplexToggleButton;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.TalnolorTypesKtxKt;

import app.talnolor.IntValueListener;
import app.talnolor.SimpleListAdapter;
import app.talnolor.ProductFilterRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductFilterBar extends CustomListView {

    /**
     * Bitmask of selected products, built from the masks of the checked product options.
     */
    public int selectedProducts;

    public IntValueListener selectionChangedListener;

    public boolean showText = false;

    public boolean stretchItems = false;

    /**
     * Set while buttons are checked programmatically, so ButtonCheckListener ignores the resulting
     * callbacks.
     */
    public boolean updatingSelection = false;

    public int availableProducts;

    public ProductIconAdapter iconAdapter;

    /**
     * Starts empty, so no buttons exist until setAvailableProducts loads options.
     */
    @NonNull
    public List<ProductFilterOption> products = Collections.emptyList();

    public ProductFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);

        selectedProducts = getDefaultProducts();

        createAdapter();
        setAdapter(iconAdapter);
    }

    public void createAdapter() {
        iconAdapter = new ProductIconAdapter();
    }

    public int getDefaultProducts() {
        return 0;
    }

    public int getSelectedProducts() {
        return selectedProducts;
    }

    public void setAvailableProducts(int availableProducts, ProductFilterRepository.Source source) {
        this.availableProducts = availableProducts;

        // Keep following the default selection if it was not changed yet
        boolean isDefault = selectedProducts == getDefaultProducts();
        // isDefault is taken before loading, so a selection still equal to the default is reset to
        // the current default afterwards, while a mask chosen by the user is kept.
        this.products = ProductFilterRepository.loadProducts(getContext(), source, this.availableProducts);
        if (isDefault) {
            this.selectedProducts = getDefaultProducts();
        }

        // The buttons must be rebuilt before updateButtonStates, which indexes buttons by product
        // position and needs both lists to have the same length.
        iconAdapter.rebuildButtons();
        iconAdapter.updateButtonStates();
        adapter.notifyDataSetChanged();
    }

    public void setSelectedProducts(int selectedProducts) {
        // A programmatic selection never notifies selectionChangedListener; only user toggles do.
        if (selectedProducts == this.selectedProducts) {
            return;
        }

        this.selectedProducts = selectedProducts;
        // The previous flag value is restored rather than cleared, so a call made while a toggle
        // is already being handled keeps ignoring callbacks until that handling ends.
        boolean wasUpdating = updatingSelection;
        updatingSelection = true;
        iconAdapter.updateButtonStates();
        updatingSelection = wasUpdating;
    }

    public void setSelectionChangedListener(IntValueListener listener) {
        selectionChangedListener = listener;

        // The new listener immediately receives the current mask, so it starts in sync without
        // waiting for a toggle.
        int current = selectedProducts;
        if (selectionChangedListener != null) {
            selectionChangedListener.onIntValue(current);
        }
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    public void setStretchItems(boolean stretchItems) {
        // Only notifies the adapter; getItemLayoutRes reads the layout choice when the buttons are
        // next rebuilt.
        if (this.stretchItems != stretchItems) {
            this.stretchItems = stretchItems;
            if (iconAdapter != null)
                iconAdapter.notifyDataSetChanged();
        }
    }

    public class ProductIconAdapter extends SimpleListAdapter {

        public ArrayList<ComplexToggleButton> buttons = new ArrayList<>();

        @Override
        public final int getItemCount() {
            return buttons.size();
        }

        @Nullable
        @Override
        public final View getHeaderView(CustomListView parent) {
            return null;
        }

        @Override
        public final View getView(int position, CustomListView parent) {
            return buttons.get(position);
        }

        public void rebuildButtons() {
            // Buttons are built into a fresh list and swapped in at the end, so the adapter sees
            // the old buttons until the new set is complete.
            ArrayList<ComplexToggleButton> buttonsNew = new ArrayList<>();

            for (int i = 0; i < products.size(); i++) {
                ProductFilterOption option = products.get(i);

                ComplexToggleButton button = (ComplexToggleButton)
                        LayoutInflater.from(getContext()).inflate(getItemLayoutRes(), ProductFilterBar.this, false);
                button.setImageDrawable(TalnolorTypesKtxKt.asProductDrawable(option.icon, getContext()));
                // showText, like stretchItems, affects only buttons created here.
                if (showText) {
                    button.setText(option.name);
                    button.setOrientation(VERTICAL);
                }
                // The initial checked state is set before the listener is bound.
                button.setChecked((option.getProductMask() & selectedProducts) != 0);
                bindCheckListener(i, button);
                buttonsNew.add(button);
            }

            buttons = buttonsNew;
        }

        public int getItemLayoutRes() {
            return stretchItems ? R.layout.haf_view_stationtable_overview_options_producticon_stretch_horiz : R.layout.haf_view_stationtable_overview_options_producticon;
        }

        public void bindCheckListener(int i, ComplexToggleButton button) {
            button.setOnCheckedChangeListener(new ButtonCheckListener(i));
        }

        public void updateButtonStates() {
            for (int i = 0; i < products.size(); i++) {
                ProductFilterOption option = products.get(i);
                // Example: with selectedProducts 5 (binary 101), a product mask of 4 is checked
                // and a mask of 2 is not.
                boolean checked = (option.getProductMask() & selectedProducts) != 0;
                // The content description speaks the product name together with an active or
                // inactive word that matches the checked state.
                buttons.get(i).setContentDescription(getResources().getString(R.string.haf_descr_product_filter_text,
                        option.name, getResources().getString(checked ? R.string.haf_descr_product_filter_text_active : R.string.haf_descr_product_filter_text_inactive)));
                buttons.get(i).setChecked(checked);
            }
        }
    }

    public final class ButtonCheckListener implements ComplexToggleButton.CheckedChangeListener {
        public final int position;

        public ButtonCheckListener(int position) {
            this.position = position;
        }

        @Override
        public final void onCheckedChanged(ComplexToggleButton buttonView, boolean isChecked) {
            // Ignore changes caused by updating the buttons below
            if (updatingSelection) {
                return;
            }

            // The old mask is kept so the listener fires only when the bits actually changed.
            int old = selectedProducts;
            updatingSelection = true;
            int brand = products.get(position).getProductMask();
            // Example: mask 5 with product mask 2 checked becomes 7; unchecking product mask 4
            // turns 5 into 1.
            if (isChecked) {
                selectedProducts = selectedProducts | brand;
            } else {
                selectedProducts = selectedProducts & ~brand;
            }
            // Refreshes every button, since a button whose mask overlaps the toggled one can
            // change state too; the flag set above keeps those changes from re-entering this
            // method.
            iconAdapter.updateButtonStates();
            if (old != selectedProducts && selectionChangedListener != null) {
                selectionChangedListener.onIntValue(selectedProducts);
            }
            // Cleared rather than restored, which relies on the early return above: this code runs
            // only while no programmatic update is in progress.
            updatingSelection = false;
        }
    }
}
