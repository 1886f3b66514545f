package de.rendavia.mticket.fragment.debug;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import de.rendavia.mticket.fragment.debug.invocation.InvocationListFragment;

/**
 * The debug pages: the app and backend information, then the list of recorded invocations.
 * The context is the host activity's; the pages take theirs from the fragment manager.
 */
public class DebugPagerAdapter extends FragmentPagerAdapter {

    public DebugPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new AppInfoFragment() : new InvocationListFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
