/*
 * Home card wrapping a TakeMeThereView. The target input is shown with a click handler, or hidden,
 * depending on a config flag that defaults to true.
 */
package de.talnolor.home.view;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import de.talnolor.android.R;
import de.talnolor.ui.takemethere.view.TakeMeThereView;

import app.talnolor.AppMainConfig;
import app.talnolor.ViewClickListener;
import app.talnolor.ViewNavigation;

public class HomeModuleTakeMeView extends HomeModuleView {

    public TakeMeThereView takeMeThereView;
    public LifecycleOwner lifecycleOwner;
    public ViewNavigation navigator;

    public HomeModuleTakeMeView(FragmentActivity context) {
        super(context, null, 0);

        inflateLayout(R.layout.haf_view_home_module_takeme);

        takeMeThereView = contentView.findViewById(de.talnolor.spf.R.id.home_module_takeme_view);

        // The layout may lack this input; then the config flag is never read.
        View input = contentView.findViewById(de.talnolor.spf.R.id.input_target);
        if (input != null) {
            if (AppMainConfig.instance.getBoolean("HOME_MODULE_TAKE_ME_SHOW_LOCATION_SEARCH", true)) {
                // ViewClickListener receives this view and the value 4.
                input.setOnClickListener(new ViewClickListener(this, 4));
                input.setVisibility(View.VISIBLE);
            } else {
                input.setVisibility(View.GONE);
            }
        }
    }
}
