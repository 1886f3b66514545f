/*
 * Shows a ticket list fragment that is loaded by class name at attach time. Because the class is
 * looked up by reflection, an app without that library still builds this module and simply leaves
 * its fragment slot empty.
 */
package de.talnolor.home.view;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import de.talnolor.android.R;

import app.talnolor.FragmentAttacher;

/**
 * Module for displaying the ticket list of the TICKeos library, if it is available.
 */
public class HomeModuleEosTicketsView extends HomeModuleView implements FragmentAttacher {

    public HomeModuleEosTicketsView(FragmentActivity hostActivity) {
        super(hostActivity, null, 0);
        inflateLayout(R.layout.haf_view_home_module_eos_tickets);
    }

    @Override
    public final void attach(@NonNull FragmentManager fragmentManager, @NonNull LifecycleOwner lifecycleOwner) {
        try {
            // Any failure is caught below, including a missing class, a missing no-argument
            // constructor or a failed cast to Fragment, and none of them reaches the caller.
            final Class<?> fragmentClass = Class.forName("de.rendavia.mticket.overview.TICKeosOverviewListFragment");
            final Fragment fragment = (Fragment) fragmentClass.getConstructor().newInstance();
            // Replacing rather than adding means that repeated attach calls keep one ticket
            // fragment in the slot.
            fragmentManager.beginTransaction().replace(R.id.home_module_eos_tickets_fragment, fragment).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        } catch (Exception e) {
            // the TICKeos overview fragment could not be created
            e.getMessage();
        }
    }
}
