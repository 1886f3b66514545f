/*
 * Shows the debug information screen as a ViewPager whose pages come from a DebugPagerAdapter
 * built on the child fragment manager. setupNavigation titles the bar with the information
 * headline, shows an up button and hides actions. onStop resets the navigation.
 */
package de.rendavia.mticket.fragment.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import de.rendavia.mticket.BaseFragment;
import de.tickeos.mobile.android.R;

public class DebugPagerFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_debug_pager, container, false);

        final ViewPager viewPager = view.findViewById(R.id.tickeos_debug_pager);

        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        final DebugPagerAdapter debugPagerAdapter = new DebugPagerAdapter(getActivity(), getChildFragmentManager());

        // One page on each side of the current one is kept alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(debugPagerAdapter);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // The navigation changes made in setupNavigation are reset before the fragment stops.
        getNavigationController().resetNavigation();
        super.onStop();
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setTitle((CharSequence) getString(R.string.headline_information));
        getNavigationController().showUpButton();
        getNavigationController().hideActions();
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }
}
