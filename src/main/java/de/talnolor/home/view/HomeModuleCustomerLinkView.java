/*
 * Inflates a module layout with a single link button and, if the button is there, wires it to a
 * category click listener with code 6.
 */
package de.talnolor.home.view;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import de.talnolor.android.R;

import app.talnolor.CategoryClickListener;

public class HomeModuleCustomerLinkView extends HomeModuleView {

    public HomeModuleCustomerLinkView(FragmentActivity hostActivity) {
        super(hostActivity, null, 0);
        inflateLayout(R.layout.haf_view_home_module_customerlink);

        final @Nullable View linkButton = contentView.findViewById(R.id.home_module_customerlink_view);
        // A layout without the button gives a module with no click action rather than a failure.
        if (linkButton != null) {
            linkButton.setOnClickListener(new CategoryClickListener(this, 6));
        }
    }

}
