/*
 * Shows a list of navigation shortcuts built from the home-shortcuts menu configuration. The
 * constructor turns each action entry into a ShortcutItem with a tag, a resolved title and an
 * icon. It then inflates the list and wires the adapter and click listener, both of which read the
 * same items list. A click passes the item's tag to navigationHandler, which must be set before
 * the first click.
 */
package de.talnolor.home.view;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import de.talnolor.android.R;
import de.talnolor.app.menu.MainNavigationHandler;
import de.talnolor.app.menu.MenuConfigKt;
import de.talnolor.app.menu.NavigationMenuBuilder;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.ViewUtils;

import app.talnolor.SimpleListAdapter;

import java.util.ArrayList;

public class HomeModuleShortcutsView extends HomeModuleView {
    public final ArrayList<ShortcutItem> items = new ArrayList<>();

    public MainNavigationHandler navigationHandler;

    public HomeModuleShortcutsView(FragmentActivity hostActivity) {
        super(hostActivity, null, 0);
        items.clear();

        final NavigationMenuBuilder menu = new NavigationMenuBuilder();
        MenuConfigKt.homeModuleShortcuts(menu);
        // Only ActionBuilder entries become shortcuts; every other kind of menu entry is skipped.
        for (NavigationMenuBuilder.BaseEntryBuilder entry : menu.getItems()) {
            if (entry instanceof NavigationMenuBuilder.ActionBuilder) {
                ShortcutItem item = new ShortcutItem(
                        entry.getTag(),
                        getContext().getString(((NavigationMenuBuilder.ActionBuilder) entry).getTitle()),
                        ContextCompat.getDrawable(getContext(), ((NavigationMenuBuilder.ActionBuilder) entry).getIcon())
                );

                items.add(item);
            }
        }

        // Lets the list's children draw outside this view's bounds.
        setClipChildren(false);

        inflateLayout(R.layout.haf_view_home_module_shortcuts);

        CustomListView listview = findViewById(R.id.home_module_shortcuts_list);
        listview.setOnItemClickListener(new ShortcutClickListener());
        listview.setAdapter(new ShortcutsAdapter());
    }

    @Override
    public final int getBackgroundResId() {
        // Zero means no background resource is set for this module.
        return 0;
    }

    public static final class ShortcutItem {
        public final String tag;
        public final CharSequence title;
        public final Drawable icon;

        public ShortcutItem(final String tag, final String title, final Drawable icon) {
            this.tag = tag;
            this.title = title;
            this.icon = icon;
        }
    }

    public final class ShortcutsAdapter extends SimpleListAdapter {
        public ShortcutsAdapter() {
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        @Nullable
        public final View getEmptyView(CustomListView listView) {
            // An empty shortcut list is treated as a configuration error, so an empty menu makes
            // this throw as soon as the list asks for its empty view.
            throw new IllegalArgumentException("HomeModuleShortcutsView seems to be missing configuration! See MenuConfig.kt");
        }

        @Override
        public final View getView(int position, CustomListView listView) {
            final ShortcutItem item = items.get(position);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // The row is inflated without attaching it, because the list adds the returned view
            // itself.
            View layout = inflater.inflate(R.layout.haf_view_home_module_shortcuts_item, listView, false);

            ViewUtils.setText((TextView) layout.findViewById(R.id.home_module_shortcuts_item_title), item.title);
            ViewUtils.setImageDrawable((ImageView) layout.findViewById(R.id.home_module_shortcuts_item_icon), item.icon);

            return layout;
        }
    }

    public final class ShortcutClickListener implements CustomListView.OnItemClickListener {
        public ShortcutClickListener() {
        }

        @Override
        public final void onItemClick(int position, View view, CustomListView listView) {
            // Clicking before navigationHandler has been assigned throws instead of being ignored.
            if (navigationHandler == null) {
                throw new RuntimeException("navigationHandler was null! Did you call init()?");
            } else {
                // The position indexes the same items list the adapter shows, and its tag picks
                // the navigation target.
                navigationHandler.performNavigation(getContext(), items.get(position).tag);
            }
        }
    }
}
