/*
 * List adapter that shows one product check box per filter option and checks the boxes from a
 * product bitmask. The constructor builds every box up front in option order, so index i of
 * checkBoxes matches index i of options.
 */
package app.talnolor;

import android.content.Context;
import android.view.View;

import de.talnolor.data.ProductFilter;
import de.talnolor.data.ProductFilterOption;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.ProductCheckBox;
import de.talnolor.utils.TalnolorTypesKtxKt;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class ProductFilterAdapter extends SimpleListAdapter {
    public final ArrayList<ProductCheckBox> checkBoxes;
    public final List<ProductFilterOption> options;

    public ProductFilterAdapter(Context context, ProductFilter productFilter) {
        ArrayList<ProductCheckBox> arrayList = new ArrayList<>();
        this.checkBoxes = arrayList;
        this.options = productFilter.options;
        for (ProductFilterOption productFilterOption : productFilter.options) {
            ProductCheckBox productCheckBox = new ProductCheckBox(context);
            productCheckBox.setText(productFilterOption.name);
            productCheckBox.setTag(productFilterOption.key);
            ViewUtils.setClickableViewBackground(productCheckBox);
            productCheckBox.setProductIcon(TalnolorTypesKtxKt.asProductDrawable(productFilterOption.icon, context));
            arrayList.add(productCheckBox);
        }
    }

    @Override
    public final int getItemCount() {
        return this.checkBoxes.size();
    }

    @Override
    public final View getHeaderView(CustomListView customListView) {
        return null;
    }

    @Override
    public final View getItemView(int i, CustomListView customListView) {
        // Returns the same cached view for a given index on every call.
        return this.checkBoxes.get(i);
    }

    /**
     * A box is checked only when every bit of its option's mask is set in i. For example, mask 6
     * (binary 110) with i 14 (1110) checks it, while i 4 (100) gives 4, not 6, and unchecks it; a
     * mask of 0 is always checked.
     */
    public final void setCheckedProducts(int i) {
        if (!this.checkBoxes.isEmpty()) {
            for (int i2 = 0; i2 < this.checkBoxes.size(); i2++) {
                int mask = this.options.get(i2).getProductMask();
                this.checkBoxes.get(i2).setChecked((mask & i) == mask);
            }
        }
    }
}
