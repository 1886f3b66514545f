/*
 * A drawer provider that also serves as the navigation drawer handler for the ticket library.
 * Created through the public constructor, it registers itself with TickeosLibrary. For each drawer
 * the library asks for, it builds a separate provider that does not register. That provider gets a
 * ticket-specific handler, this provider's width and the ticket shop tag as its selection.
 */
package de.talnolor.app.menu;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.TickeosLibraryNavigationDrawerHandler;
import de.talnolor.app.menu.entries.ClickableMenuEntry;
import de.talnolor.app.menu.entries.NavigationMenuEntry;

public class TalnolorDrawerProviderTickeos extends TalnolorDrawerProvider implements TickeosLibraryNavigationDrawerHandler {
    public static Parcelable.Creator<TalnolorDrawerProvider> CREATOR = new Parcelable.Creator<TalnolorDrawerProvider>() {
        @Override
        public TalnolorDrawerProvider createFromParcel(Parcel in) {
            return null;
        }

        @Override
        public TalnolorDrawerProvider[] newArray(int size) {
            return new TalnolorDrawerProvider[0];
        }
    };

    /**
     * Adds no behaviour of its own; it only gives ticket-library drawers a distinct handler type.
     */
    public static final class TickeosNavigationHandler extends MainNavigationHandler {
        public TickeosNavigationHandler(Activity activity) {
            super(activity);
        }
    }

    /**
     * Maps the menu delegate calls onto a DrawerLayout: show opens the start drawer, hide closes
     * all drawers.
     */
    public static final class DrawerLayoutDelegate implements MenuActionDelegate {
        public final DrawerLayout drawerLayout;

        public DrawerLayoutDelegate(DrawerLayout drawerLayout) {
            this.drawerLayout = drawerLayout;
        }

        @Override
        public void showMenu() {
            drawerLayout.openDrawer(GravityCompat.START);
        }

        @Override
        public void hideMenu() {
            drawerLayout.closeDrawers();
        }
    }

    public TalnolorDrawerProviderTickeos() {
        this(false);
    }

    private boolean isEosTag(String activeTag) {
        return "ticket_shop".equals(activeTag);
    }

    /**
     * Passing true skips registration, so the per-drawer providers built in
     * getNavigationDrawerLayout do not replace the registered handler.
     */
    private TalnolorDrawerProviderTickeos(boolean internInit) {
        if (!internInit) {
            TickeosLibrary.setNavigationDrawerHandler(this);
        }
    }

    @Override
    public ActionBarDrawerToggle getActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout) {
        // The toggle is built with 0 for both description resources.
        return new NavigationDrawerManager.MyDrawerToggle(activity, drawerLayout, 0, 0);
    }

    /**
     * The theme id is ignored; this overload delegates to the three-argument version.
     */
    public View getNavigationDrawerLayout(final Context context, final ViewGroup container, final DrawerLayout drawerLayout, final int themeId) {
        return getNavigationDrawerLayout(context, container, drawerLayout);
    }

    @Override
    public View getNavigationDrawerLayout(final Context context, final ViewGroup container, final DrawerLayout drawerLayout) {
        // getNavigationMenu installs a MainNavigationHandler, which is then replaced with the
        // ticket handler. Width comes from this provider's window metrics, and -1 is MATCH_PARENT
        // height.
        TalnolorDrawerProviderTickeos.DrawerLayoutDelegate drawerLayoutDelegate = new TalnolorDrawerProviderTickeos.DrawerLayoutDelegate(drawerLayout);
        TalnolorDrawerProviderTickeos drawerProvider = new TalnolorDrawerProviderTickeos(true);
        Activity activity = (Activity) context;
        ViewGroup drawerLayoutContent = (ViewGroup) drawerProvider.getNavigationMenu(activity, drawerLayoutDelegate);
        drawerProvider.navigationDelegate = new TickeosNavigationHandler(activity);
        drawerLayoutContent.setLayoutParams(new ViewGroup.LayoutParams(getDrawerWidth(activity), -1));
        // Reads this registered provider's activeTag. Either branch yields "ticket_shop", so the
        // new drawer always shows the shop entry as selected.
        String newActiveTag = isEosTag(activeTag) ? activeTag : "ticket_shop";
        drawerProvider.updateSelectedItem(newActiveTag);
        return drawerLayoutContent;
    }

    @Override
    public void onEntryClicked(@NonNull final Context listenerContext, @NonNull ClickableMenuEntry entry) {
        // After the base handling, a shop entry is broadcast as selected. The base only broadcasts
        // for entries with a click intent, so such a shop entry is broadcast twice.
        super.onEntryClicked(listenerContext, entry);
        if (entry instanceof NavigationMenuEntry && isEosTag(((NavigationMenuEntry) entry).getTag())) {
            onItemSelected(listenerContext, ((NavigationMenuEntry) entry).getTag());
        }
    }

}
