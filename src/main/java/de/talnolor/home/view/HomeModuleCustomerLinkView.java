package de.talnolor.home.view;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import de.talnolor.android.R;

import android.app.Activity;
import android.content.ContextWrapper;

import app.talnolor.AppConfig;
import app.talnolor.ServiceLocator;
import de.talnolor.ticketing.TicketEosConnector;

public class HomeModuleCustomerLinkView extends HomeModuleView {

    public HomeModuleCustomerLinkView(FragmentActivity hostActivity) {
        super(hostActivity, null, 0);
        inflateLayout(R.layout.haf_view_home_module_customerlink);

        // The click target is optional in the layout; without it the module is shown but does
        // nothing on tap.
        final @Nullable View linkButton = contentView.findViewById(R.id.home_module_customerlink_view);
        if (linkButton != null) {
            linkButton.setOnClickListener(v -> {
                trackPressed();
                if (ServiceLocator.isAvailable(3)) {
                    // Unwraps only one ContextWrapper level.
                    Activity activity = null;
                    if (getContext() instanceof Activity) {
                        activity = (Activity) getContext();
                    } else if (getContext() instanceof ContextWrapper && ((ContextWrapper) getContext()).getBaseContext() instanceof Activity) {
                        activity = (Activity) ((ContextWrapper) getContext()).getBaseContext();
                    }
                    TicketEosConnector connector = ServiceLocator.get(TicketEosConnector.class);
                    if (connector != null && activity != null) {
                        connector.showTicketsScreen(activity, AppConfig.instance.getInt("TICKETS_SHOW_SCREEN", 1));
                    }
                }
            });
        }
    }

}
