/*
 * Menu builder that makes each submenu a ParentNotifyingSubMenu, tied back to this menu and to its
 * own item.
 */
package app.talnolor;

import android.content.Context;
import android.view.SubMenu;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public final class MenuBuilderWithSubMenus extends MenuBuilder {
    public MenuBuilderWithSubMenus(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public final SubMenu addSubMenu(int group, int id, int categoryOrder, CharSequence title) {
        // addInternal creates and registers the item. The submenu is attached to that item before
        // it is returned, so the item opens it.
        MenuItemImpl item = (MenuItemImpl) addInternal(group, id, categoryOrder, title);
        ParentNotifyingSubMenu subMenu = new ParentNotifyingSubMenu(getContext(), this, item);
        item.setSubMenu(subMenu);
        return subMenu;
    }
}
