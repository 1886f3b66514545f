/*
 * Lets the host app supply a tab bar view for a given context and root view.
 */
package de.rendavia.mticket;

import android.content.Context;
import android.view.View;

public interface TickeosLibraryTabBarHandler {
    View getTabBarLayout(Context context, View rootView);
}
