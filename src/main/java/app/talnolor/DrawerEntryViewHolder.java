/*
 * Builds the rows of the navigation drawer. layoutOf maps an adapter view type to its row layout,
 * and the constructor inflates that layout into the parent and looks up the title, icon, expand
 * indicator and badge by id. A view that the chosen layout does not contain stays null, so any
 * code that binds a row must check each of these fields before using it.
 */
package app.talnolor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;

import java.lang.ref.WeakReference;

/**
 * A row of the navigation drawer. Which of title, icon, expand indicator and badge exist depends on
 * the row's layout.
 */
public class DrawerEntryViewHolder extends RecyclerView.ViewHolder {

    /**
     * View types of the drawer adapter: 1 headline, 2 default entry, 3 divider, 4 expandable entry.
     */
    public static final int TYPE_HEADLINE = 1;
    public static final int TYPE_DEFAULT = 2;
    public static final int TYPE_DIVIDER = 3;
    public static final int TYPE_EXPANDABLE = 4;

    /**
     * The adapter is held weakly, so a row does not keep the adapter from being garbage collected,
     * and get() can return null.
     */
    @NonNull
    public final WeakReference<TalnolorDrawerAdapter> adapterRef;
    @Nullable
    public final TextView title;
    @Nullable
    public final ImageView icon;
    @Nullable
    public final ImageView expandIndicator;
    @Nullable
    public final View badge;

    public DrawerEntryViewHolder(@NonNull TalnolorDrawerAdapter adapter, @NonNull ViewGroup parent, @LayoutRes int layout) {
        // Inflating with attachToRoot false leaves adding the row to the RecyclerView, which
        // rejects item views that already have a parent.
        super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        this.adapterRef = new WeakReference<>(adapter);
        this.title = itemView.findViewById(R.id.drawer_item_title);
        this.icon = itemView.findViewById(R.id.drawer_item_icon);
        this.expandIndicator = itemView.findViewById(R.id.drawer_item_expand_indicator);
        this.badge = itemView.findViewById(R.id.drawer_item_badge);
    }

    /**
     * The row layout of a view type.
     */
    @LayoutRes
    public static int layoutOf(int type) {
        switch (type) {
            case TYPE_HEADLINE:
                return R.layout.haf_nav_draweritem_title;
            case TYPE_DIVIDER:
                return R.layout.haf_nav_draweritem_divider;
            case TYPE_EXPANDABLE:
                return R.layout.haf_nav_draweritem_expandable;
            case TYPE_DEFAULT:
            // Any unknown type, such as 0 or 5, falls back to the default entry layout.
            default:
                return R.layout.haf_nav_draweritem;
        }
    }
}
