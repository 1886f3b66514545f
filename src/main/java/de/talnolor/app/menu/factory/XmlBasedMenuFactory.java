/*
 * Reads a menu description from an XML resource found by name and turns each entry element into a
 * NavigationAction by reflection. Every accepted action is registered with
 * NavigationActionProvider while reading. createNavigationMenuProvider then builds either
 * bottom-bar entries, with resolved strings and drawables, or drawer entries, with resource ids
 * plus a tag-to-title map. It stores them in the matching static builder and remembers the new
 * provider per menu name. readActions can also be called alone, and then only registers and
 * returns the actions.
 */
package de.talnolor.app.menu.factory;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.talnolor.app.menu.BottomNavigationBuilder;
import de.talnolor.app.menu.NavigationAction;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.app.menu.NavigationMenuProvider;
import de.talnolor.app.menu.SideDrawerBuilder;
import de.talnolor.app.menu.TalnolorBottomNavigationProvider;
import de.talnolor.app.menu.TalnolorDrawerProvider;
import de.talnolor.app.menu.entries.DefaultEntry;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.entries.SimpleEntry;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a navigation menu ("drawer" or "bottom") from the XML resource haf_menu_&lt;name&gt;: each
 * {@code <entry tag="..." action="class name"/>} names a navigation action, which is registered
 * with the NavigationActionProvider and becomes a menu entry with the action's title and icon.
 * Entries whose action class is not part of the app are skipped.
 */
public final class XmlBasedMenuFactory {

    private static final String TAG = "XmlBasedMenuFactory";
    /**
     * Shared by all instances and guarded by the class lock, which getMenuProvider holds as a
     * static synchronized method and createNavigationMenuProvider takes explicitly.
     */
    private static final Map<String, NavigationMenuProvider> providers = new HashMap<>();

    private final Context context;
    private final String name;

    public XmlBasedMenuFactory(@NonNull Context context, @NonNull String name) {
        this.context = context;
        this.name = name;
    }

    /**
     * The provider that the last call of createNavigationMenuProvider made for this menu name.
     */
    @Nullable
    public static synchronized NavigationMenuProvider getMenuProvider(@NonNull String name) {
        return providers.get(name);
    }

    /**
     * Reads the menu, registers its actions and entries and creates the provider that shows it.
     */
    @NonNull
    public NavigationMenuProvider createNavigationMenuProvider() {
        List<NavigationAction> actions = readActions();
        NavigationMenuProvider provider;
        // Only the exact name bottom builds the bottom bar; every other name, including unknown
        // ones, builds the drawer.
        if ("bottom".equals(name)) {
            List<NavigationMenuEntry> entries = new ArrayList<>();
            for (int i = 0; i < actions.size(); i++) {
                NavigationAction action = actions.get(i);
                // Order indexes are spaced by the step size in reading order, e.g. the third
                // action gets 3 times the step; an icon id of 0 yields no drawable.
                entries.add(new SimpleEntry(action.getTag(), (i + 1) * NavigationMenuEntry.ENTRY_INDEX_DEFAULT_STEP_SIZE, 0,
                        context.getString(action.getTitle()), 0,
                        action.getIcon() != 0 ? ContextCompat.getDrawable(context, action.getIcon()) : null));
            }
            BottomNavigationBuilder.setEntries(entries);
            provider = new TalnolorBottomNavigationProvider();
        } else {
            List<NavigationMenuEntry> entries = new ArrayList<>();
            Map<String, Integer> titles = new LinkedHashMap<>();
            for (int i = 0; i < actions.size(); i++) {
                NavigationAction action = actions.get(i);
                entries.add(new DefaultEntry(action.getTag(), (i + 1) * NavigationMenuEntry.ENTRY_INDEX_DEFAULT_STEP_SIZE, 0,
                        action.getTitle(), 0, action.getIcon(), null, true));
                // A repeated tag keeps its first position in the map but takes the later title.
                titles.put(action.getTag(), action.getTitle());
            }
            SideDrawerBuilder.setEntries(entries, titles);
            provider = new TalnolorDrawerProvider();
        }
        // Because the provider is stored last, getMenuProvider returns it only after the builders
        // hold its entries.
        synchronized (XmlBasedMenuFactory.class) {
            providers.put(name, provider);
        }
        return provider;
    }

    /**
     * The navigation actions of the menu's entries, registered with the NavigationActionProvider.
     */
    @NonNull
    public List<NavigationAction> readActions() {
        List<NavigationAction> actions = new ArrayList<>();
        int resId = context.getResources().getIdentifier("haf_menu_" + name, "xml", context.getPackageName());
        // getIdentifier returns 0 when no such xml resource exists, so an absent menu gives an
        // empty list rather than an exception.
        if (resId == 0) {
            Log.w(TAG, "no menu configuration haf_menu_" + name);
            return actions;
        }
        try (XmlResourceParser parser = context.getResources().getXml(resId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Only start tags named entry count, at any depth; all other elements and text are
                // passed over.
                if (event != XmlPullParser.START_TAG || !"entry".equals(parser.getName())) {
                    continue;
                }
                String tag = parser.getAttributeValue(null, "tag");
                NavigationAction action = createAction(parser.getAttributeValue(null, "action"));
                if (action == null) {
                    Log.w(TAG, "menu " + name + ": no action for entry " + tag);
                } else if (tag != null && !tag.equals(action.getTag())) {
                    Log.w(TAG, "menu " + name + ": entry " + tag + " names an action with tag " + action.getTag());
                } else {
                    // Registration happens during reading, so actions read so far stay registered
                    // even when a later parse error cuts the list short.
                    NavigationActionProvider.register(action);
                    actions.add(action);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // The actions gathered before the error are still returned.
            Log.e(TAG, "could not read menu configuration haf_menu_" + name, e);
        }
        return actions;
    }

    /**
     * A Kotlin object is taken as it is, any other class is instantiated with its no-argument
     * constructor.
     */
    @Nullable
    private static NavigationAction createAction(@Nullable String className) {
        if (className == null) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(className);
            Object instance;
            try {
                // A public static INSTANCE field, as a Kotlin object has, supplies the instance;
                // without that field the no-argument constructor is called.
                instance = clazz.getField("INSTANCE").get(null);
            } catch (NoSuchFieldException e) {
                instance = clazz.getDeclaredConstructor().newInstance();
            }
            // A class that loads but is not a NavigationAction gives null, as does any failure to
            // find, link or construct it.
            return instance instanceof NavigationAction ? (NavigationAction) instance : null;
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }
}
