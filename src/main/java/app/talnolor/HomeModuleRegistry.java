/*
 * Maps textual home module names to HomeModule descriptors. findByName finds the module constant
 * whose name from UiHelpers.homeModuleName equals the given string. It then turns that constant's
 * zero-based index into a HomeModule with a display text resource and a key string. resolveModules
 * applies this lookup to a list, keeping the order and dropping names that resolve to nothing.
 */
package app.talnolor;

import androidx.annotation.Nullable;

import de.talnolor.spf.R;
import de.talnolor.utils.Text;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static lookups and keeps no state between calls; each call builds new HomeModule
 * objects.
 */
public final class HomeModuleRegistry {

    /**
     * Find the home module for the given name or null if not found
     */
    @Nullable
    public static HomeModule findByName(String name) {
        // 0 means no match yet; the loop stops at the first constant whose name equals the
        // argument.
        int homeModule = 0;
        for (int module : UiHelpers.homeModuleValues()) {
            if (UiHelpers.homeModuleName(module).equals(name)) {
                homeModule = module;
                break;
            }
        }
        if (homeModule == 0) {
            return null;
        }
        // Dispatch is on the zero-based index of the matched constant, not on its raw value; each
        // case pairs a string resource for display with a fixed key.
        switch (StringBuilderFactory.zeroBasedIndex(homeModule)) {
            case 0:
                return new HomeModule(homeModule, new Text.FromResource(R.string.haf_home_module_takeme),
                        "takemethere");
            case 1:
                return new HomeModule(homeModule, new Text.FromResource(R.string.haf_home_module_map),
                        "map");
            case 2:
                return new HomeModule(homeModule, new Text.FromResource(R.string.haf_home_module_customerlink),
                        "customerlink");
            case 3:
                return new HomeModule(homeModule, new Text.FromResource(R.string.haf_home_module_nearby_departures),
                        "nearbydepartures");
            case 4:
                return new HomeModule(homeModule, new Text.FromResource(R.string.haf_home_module_favorite_connections),
                        "favoriteconnections");
            case 5:
                return new HomeModule(homeModule, new Text.FromResource(R.string.haf_home_module_connectionrequest),
                        "tripplanner");
            case 6:
                return new HomeModule(homeModule, new Text.FromResource(R.string.haf_home_module_plannedconnections),
                        "plannedtrips");
            case 7:
                return new HomeModule(homeModule, new Text.FromResource(R.string.haf_home_module_one_field_search),
                        "onefieldsearch");
            case 8:
                return new HomeModule(homeModule, new Text.FromResource(R.string.haf_home_module_simple_search),
                        "simplesearch");
            case 9:
                return new HomeModule(homeModule, new Text.FromResource(R.string.haf_home_module_ticketlink_list),
                        "ticketlinks");
            case 10:
                return new HomeModule(homeModule, new Text.FromResource(R.string.haf_home_module_activeconnection),
                        "activeconnection");
            case 11:
                return new HomeModule(homeModule, new Text.FromResource(R.string.haf_home_module_shortcuts),
                        "shortcuts");
            case 12:
                return new HomeModule(homeModule, new Text.FromResource(R.string.haf_home_module_rss_tabs),
                        "rsstabs");
            // Indexes 13 to 16 are four distinct module constants that share the same rss text
            // resource and key.
            case 13:
            case 14:
            case 15:
            case 16:
                return new HomeModule(homeModule, new Text.FromResource(R.string.haf_home_module_rss),
                        "rss");
            case 17:
                return new HomeModule(homeModule, new Text.FromResource(R.string.haf_home_module_poinearby),
                        "nearbypois");
            case 18:
                return new HomeModule(homeModule, new Text.FromResource(R.string.haf_home_module_eos_tickets),
                        "tickets");
            // An index without a case yields null, the same result as an unknown name.
            default:
                break;
        }
        return null;
    }

    /**
     * Resolve a list of home module names into a list of home modules
     */
    public static ArrayList<HomeModule> resolveModules(List<String> moduleNames) {
        final ArrayList<HomeModule> modules = new ArrayList<>();
        // The names list must not be null. Order is kept and duplicates are not removed: for [a,
        // unknown, a] where a resolves, the result holds two entries for a.
        for (final String moduleName : moduleNames) {
            HomeModule homeModule = findByName(moduleName);
            if (homeModule != null) {
                modules.add(homeModule);
            }
        }
        return modules;
    }

}
