/*
 * Hosts a connection request screen inside a home module. The constructor inflates the module
 * layout and creates the screen in manual-start mode. attach() later puts that screen into the
 * layout's fragment slot and then removes the progress indicator.
 */
package de.talnolor.home.view;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.ui.planner.screen.ConnectionRequestScreen;

import app.talnolor.FragmentAttacher;

public class HomeModuleConnectionRequestView extends HomeModuleView implements FragmentAttacher {

    public ConnectionRequestScreen requestScreen;

    public HomeModuleConnectionRequestView(FragmentActivity hostActivity) {
        super(hostActivity, null, 0);
        inflateLayout(R.layout.haf_view_home_module_connectionrequest);
        requestScreen = ConnectionRequestScreen.newInstance(MainConfig.AutoStartMode.MANUAL_ONLY, true, false);
        requestScreen.disableTrm();
    }

    @Override
    public final void attach(@NonNull FragmentManager fragmentManager, @NonNull LifecycleOwner lifecycleOwner) {
        // Nothing happens unless both the screen and the inflated content exist, so the progress
        // indicator stays up in that case.
        if (requestScreen != null && contentView != null) {
            fragmentManager.beginTransaction().disallowAddToBackStack().replace(R.id.home_module_connectionrequest_fragment, requestScreen).commitAllowingStateLoss();
            // Runs the replace at once, so the fragment is in place before the progress indicator
            // is hidden.
            fragmentManager.executePendingTransactions();
            hideProgress();
        }
    }

}
