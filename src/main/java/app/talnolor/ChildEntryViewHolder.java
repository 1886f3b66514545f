/*
 * Indents a drawer row by a fixed dimension, on top of the padding its layout already has.
 */
package app.talnolor;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;

/**
 * A row shown under an expanded drawer entry: the row of its type, indented.
 */
public final class ChildEntryViewHolder extends DrawerEntryViewHolder {

    public ChildEntryViewHolder(@NonNull TalnolorDrawerAdapter adapter, @NonNull ViewGroup parent, @LayoutRes int layout) {
        super(adapter, parent, layout);
        // The indent is added to the existing start padding. Relative padding puts it on the
        // leading side, which is the right side in right-to-left layouts.
        int indent = itemView.getResources().getDimensionPixelSize(R.dimen.haf_nav_drawer_child_indent);
        itemView.setPaddingRelative(itemView.getPaddingStart() + indent, itemView.getPaddingTop(),
                itemView.getPaddingEnd(), itemView.getPaddingBottom());
    }
}
