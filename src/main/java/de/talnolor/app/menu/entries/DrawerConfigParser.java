/*
 * Builds the side drawer's entries from parallel resource arrays indexed alike. These are titles,
 * icons and extras passed in, plus fixed layout, background and text-color arrays. readResourceIds
 * loads each id array and checks that its length matches the title count. createSideDrawerEntries
 * then walks the indices and picks an entry class from each layout id. Length mismatches and
 * unsupported layouts throw IllegalArgumentException.
 */
package de.talnolor.app.menu.entries;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import de.talnolor.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DrawerConfigParser {

    @ArrayRes
    public final int titlesRes;
    @ArrayRes
    public final int iconsRes;
    @ArrayRes
    public final int extrasRes;


    public DrawerConfigParser(@ArrayRes int titlesRes, @ArrayRes int iconsRes, @ArrayRes int extrasRes) {
        this.titlesRes = titlesRes;
        this.iconsRes = iconsRes;
        this.extrasRes = extrasRes;
    }

    /**
     * An empty array yields expectedSize zeros, so an optional array may be left empty. With
     * expectedSize 5, an empty array gives five zeros, while an array of 4 throws.
     */
    public final List<Integer> readResourceIds(@NonNull Context caller, @ArrayRes int id, int expectedSize) {
        Resources res = caller.getResources();
        TypedArray ta = res.obtainTypedArray(id);
        ArrayList<Integer> list = new ArrayList<>();
        if (ta.length() == 0) {
            // create a "stub" with empty ids for every entry
            for (int i = 0; i < expectedSize; i++) {
                list.add(0);
            }
        } else {
            for (int i = 0; i < ta.length(); i++) {
                // Items that are not resource references read as 0.
                list.add(ta.getResourceId(i, 0));
            }
        }
        if (list.size() != expectedSize) {
            throw new IllegalArgumentException(new StringBuilder("Drawer resource array " )
                    .append(res.getResourceEntryName(id))
                    .append("( was of size ")
                    .append(ta.length())
                    .append(") must be same length as tag array (was ")
                    .append(expectedSize)
                    .append(")!").toString()
            );
        }
        ta.recycle();
        return list;
    }

    public List<NavigationMenuEntry> createSideDrawerEntries(@NonNull Context inContext) {
        Resources res = inContext.getResources();

        ArrayList<NavigationMenuEntry> items = new ArrayList<>();

        // The title count sets the required length of every other array.
        List<String> titles = Arrays.asList(res.getStringArray(titlesRes));
        List<Integer> icons = readResourceIds(inContext, iconsRes, titles.size());
        List<Integer> extras = readResourceIds(inContext, extrasRes, titles.size());
        List<Integer> layouts = readResourceIds(inContext, R.array.haf_nav_layouts, titles.size());
        List<Integer> backgrounds = readResourceIds(inContext, R.array.haf_nav_backgrounds, titles.size());
        List<Integer> textColors = readResourceIds(inContext, R.array.haf_nav_textcolors, titles.size());

        // cnt gives entry i the number (i + 1) × 1000, so the third entry gets 3000; d numbers the
        // generated dummy titles.
        for (int i = 0, cnt = 1000, d = 0; i < layouts.size(); i++, cnt += 1000) {
            boolean hasTag;
            String title = titles.get(i);
            // A null title becomes tag_dummy_0, tag_dummy_1 and so on, and hasTag is false for it.
            if (title == null) {
                hasTag = false;
                title = new StringBuilder("tag_dummy_").append(d++).toString();
            } else {
                hasTag = true;
            }
            // Each entry's layout id chooses its class; an id matching none of the layouts falls
            // through to DefaultEntry.
            if (R.layout.haf_nav_draweritem_title == layouts.get(i)) {
                items.add(new HeadlineEntry(title, cnt,
                        backgrounds.get(i),
                        icons.get(i),
                        textColors.get(i)));

            } else if (R.layout.haf_nav_draweritem_divider == layouts.get(i)) {
                // Divider entries use only the title, the number and the divider color; the other
                // arrays' values for that index are ignored.
                items.add(new DividerLineEntry(title, cnt,
                        ContextCompat.getColorStateList(inContext,
                                de.talnolor.style.R.color.haf_divider)));
            } else if (R.layout.haf_nav_draweritem_expandable == layouts.get(i)) {
                throw new IllegalArgumentException("Expandable entries are not yet supported with this parser!");
            } else if (R.layout.haf_nav_draweritem_child == layouts.get(i)) {
                throw new IllegalArgumentException("Child entries are not yet supported with this parser!");
            } else if ((R.layout.haf_nav_draweritem == layouts.get(i)
                    || layouts.get(i) == Resources.ID_NULL)
                    && title.equals("push")) {
                items.add(new MarkerEntry(title, cnt,
                        backgrounds.get(i),
                        icons.get(i),
                        textColors.get(i),
                        extras.get(i),
                        null, hasTag, 3, false));
            } else {
                // treat everything as default entry
                items.add(new DefaultEntry(title, cnt,
                        backgrounds.get(i),
                        icons.get(i),
                        textColors.get(i),
                        extras.get(i),
                        null, hasTag));
            }
        }
        return items;
    }

}
