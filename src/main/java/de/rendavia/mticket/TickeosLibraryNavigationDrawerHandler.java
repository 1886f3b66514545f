/*
 * Lets the host app supply the navigation drawer's content view and its action bar toggle, each
 * built for a given drawer layout.
 */
package de.rendavia.mticket;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

public interface TickeosLibraryNavigationDrawerHandler {
    View getNavigationDrawerLayout(Context context, ViewGroup rootView, DrawerLayout drawerLayout);

    ActionBarDrawerToggle getActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout);
}
