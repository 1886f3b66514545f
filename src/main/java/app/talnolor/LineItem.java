package app.talnolor;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.android.stationtable.R;
import de.talnolor.data.ProductFilterOption;
import de.talnolor.utils.TalnolorTypesKtxKt;

/**
 * The heading of a group of the grouped station board: the name and icon of the product group
 * (an option of the server's STB_GROUPS filter) whose journeys follow.
 */
public final class LineItem implements ListItem {
    /** The product classes of the group. */
    public final int lineId;
    @Nullable
    public final String lineName;
    @Nullable
    public final Drawable productIcon;

    public LineItem(@NonNull Context context, int productClass) {
        this.lineId = productClass;
        ProductFilterOption group = null;
        for (ProductFilterOption option : ProductFilterRepository.getFilterOptions(context, ProductFilterRepository.Source.STB_GROUPS)) {
            if (option.getProductMask() == productClass) {
                group = option;
                break;
            }
        }
        this.lineName = group != null ? group.name : null;
        this.productIcon = group != null && group.icon != null ? TalnolorTypesKtxKt.asProductDrawable(group.icon, context) : null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.haf_view_stationtable_entry_group_header;
    }
}
