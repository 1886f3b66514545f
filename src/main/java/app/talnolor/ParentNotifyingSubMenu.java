package app.talnolor;

import android.content.Context;

import androidx.annotation.RestrictTo;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.SubMenuBuilder;

/**
 * Sub menu that forwards item changes to its parent menu.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class ParentNotifyingSubMenu extends SubMenuBuilder {

    public ParentNotifyingSubMenu(Context context, CustomMenuBuilder menu, MenuItemImpl item) {
        super(context, menu, item);
    }

    @Override
    public void onItemsChanged(boolean structureChanged) {
        super.onItemsChanged(structureChanged);
        // Notify parent menu of changes.
        ((MenuBuilder)getParentMenu()).onItemsChanged(structureChanged);
    }
}
