/*
 * Wraps a FragmentManager to show, replace and pop fragments in one main container. While deferred
 * is set, commits and some pops are not run but stored as the single pendingOperation, each new
 * one overwriting the last, and executePending replays it after clearing deferred. addFragment
 * shows the first fragment directly and records it as currentFragment; saveState and restoreState
 * carry that fragment across a saved instance state and decide whether it may stay. Many public
 * methods are thin aliases that lead into commitFragment, popToRoot or popBackStackTo.
 */
package de.rendavia.mticket;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.LogCat;
import de.tickeos.mobile.android.R;


import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FragmentNavigator {

    private FragmentManager fragmentManager;
    private int containerId;
    private boolean deferred = false;
    /**
     * Only one operation is kept; its kind (0 commit, 1 pop to a tag, 2 pop to root) is stored in
     * the entry's last argument and read back through getContainerId in executePending.
     */
    private FragmentEntry pendingOperation;
    /**
     * Container for a deferred commit, kept here because the entry's own slot holds the kind.
     */
    private int pendingContainerId = -1;
    /**
     * Set once the first fragment has been added or restored; until then addFragment adds directly
     * instead of going through commitFragment.
     */
    private boolean fragmentShown = false;
    /**
     * Set from outside through setStateSaved; while true, saveState writes nothing.
     */
    private boolean stateSaved;
    private Fragment currentFragment;

    private static final String INIT_FRAGMENT_KEY = FragmentNavigator.class.getName() + ".INIT_FRAGMENT";

    public FragmentNavigator(Context context, FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    /**
     * Runs a transaction with a slide animation, or while deferred stores it for executePending.
     * Given arguments are merged into any the fragment already has, with the given keys winning.
     * containerId -1 replaces the fragment in the main container; any other id adds the fragment
     * to that container on top of what is there.
     */
    public void commitFragment(Fragment fragment, Fragment currentFragment, int requestCode, Bundle arguments, boolean addToBackStack, String tag, int containerId) {
        Fragment targetFragment = fragment.getTargetFragment();
        if (!this.deferred) {
            FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            if (arguments != null) {
                if (fragment.getArguments() != null) {
                    fragment.getArguments().putAll(arguments);
                } else {
                    fragment.setArguments(arguments);
                }
            }
            try {
                // Calls setAllowOptimization(true) by reflection; getDeclaredMethod looks only in
                // the transaction's own class, and any failure is only logged while the
                // transaction goes on without it.
                Class class1ToCall = Class.forName(fragmentTransaction.getClass().getName());
                Method e = class1ToCall.getDeclaredMethod("setAllowOptimization", boolean.class);
                e.invoke(fragmentTransaction, true);
            } catch (ClassNotFoundException e) {
                LogCat.v("EosFragmentManager", "setAllowOptimization " + e.getMessage());
            } catch (NoSuchMethodException e) {
                LogCat.v("EosFragmentManager", "setAllowOptimization " + e.getMessage());
            } catch (IllegalAccessException e) {
                LogCat.v("EosFragmentManager", "setAllowOptimization " + e.getMessage());
            } catch (IllegalArgumentException e) {
                LogCat.v("EosFragmentManager", "setAllowOptimization " + e.getMessage());
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            if (containerId != -1) {
                fragmentTransaction.add(containerId, fragment, tag);
            } else {
                fragmentTransaction.replace(this.containerId, fragment, tag);
            }
            if (addToBackStack)
            {
                fragmentTransaction.addToBackStack(tag);
            }
            fragmentTransaction.commit();
        } else {
            this.pendingOperation = new FragmentEntry(fragment, addToBackStack, tag, arguments, 0);
            this.pendingContainerId = containerId;
        }
    }

    /**
     * The first call commits directly, without animation or back stack entry, even while deferred;
     * later calls replace the main container's fragment through commitFragment.
     */
    public void addFragment(Fragment fragment, Bundle arguments, boolean addToBackStack, String tag) {
        if (fragmentShown) {
            commitFragment(fragment, null, 0, arguments, addToBackStack, tag, -1);
        } else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (arguments != null) {
                if (fragment.getArguments() != null) {
                    fragment.getArguments().putAll(arguments);
                } else {
                    fragment.setArguments(arguments);
                }
            }
            transaction.add(containerId, fragment, tag);
            transaction.commit();
            currentFragment = fragment;
            fragmentShown = true;
        }
    }

    /**
     * Removes all fragment backstack entries upto and including the bottom-most
     * entry.
     */
    public void popToRoot() {
        // While deferred, popToRoot is queued and replayed by executePending.
        if (fragmentManager.getBackStackEntryCount() > 0 && !deferred) {
            // Popping inclusively to the id of the bottom entry empties the whole back stack.
            int id = fragmentManager.getBackStackEntryAt(0).getId();
            fragmentManager.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (deferred) {
            pendingOperation = new FragmentEntry(null, false, null, null, 2);
        }
    }

    /**
     * Pops the back stack.
     */
    public void popBackStack() {
        // Unlike popToRoot, nothing is queued while deferred; the request is dropped.
        if (!deferred) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * Pops all entries of the back stack unless operations are deferred.
     * Returns whether the back stack was popped.
     */
    public boolean tryPopBackStack() {
        if (!deferred) {
            // FragmentManager pops asynchronously, so true means the pop was requested, not that
            // it has finished.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return true;
        }
        return false;
    }

    public void setStateSaved(boolean stateSaved) {
        this.stateSaved = stateSaved;
    }

    public void showFragment(Fragment fragment, Bundle arguments, boolean addToBackStack, String tag) {
        commitFragment(fragment, null, 0, arguments, addToBackStack, tag, -1);
    }

    /**
     * Always runs at once and adds a back stack entry, whatever deferred says; returns the commit
     * id from FragmentTransaction.commit.
     */
    public int replaceFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, fragment, tag);
        transaction.addToBackStack(tag);
        return transaction.commit();
    }

    public @Nullable Fragment findFragmentByTag(String tag) {
        return fragmentManager.findFragmentByTag(tag);
    }

    public Fragment restoreFragment(Bundle savedInstanceState, String key) {
        return fragmentManager.getFragment(savedInstanceState, key);
    }

    public void saveFragment(Bundle outState, String key, Fragment fragment) {
        fragmentManager.putFragment(outState, key, fragment);
    }

    public void setDeferred(boolean deferred) {
        this.deferred = deferred;
    }

    /**
     * deferred is cleared before replaying so the replayed call runs at once instead of being
     * stored again. The entry is dropped afterwards whatever its kind.
     */
    public void executePending() {
        deferred = false;
        if (pendingOperation != null) {
            final int containerId = pendingOperation.getContainerId();
            switch (containerId) {
                case 0:
                    commitFragment(pendingOperation.getFragment(), null, 0, pendingOperation.getArguments(), pendingOperation.isAddToBackStack(), pendingOperation.getTag(), pendingContainerId);
                    break;
                case 1:
                    final String tag = pendingOperation.getTag();
                    final Fragment curFragment = fragmentManager.findFragmentByTag(tag);
                    // A pop to a tag runs only if a fragment with that tag is still present; the
                    // flags come from the stored bundle and are 0 when it has none.
                    if (curFragment != null) {
                        int flags = 0;
                        if (pendingOperation.getArguments() != null) {
                            flags = pendingOperation.getArguments().getInt("popBackStack_Flags");
                        }
                        fragmentManager.popBackStack(pendingOperation.getTag(), flags);
                    }
                    break;
                case 2:
                    popToRoot();
                    break;
            }
        }
        pendingOperation = null;
    }

    /**
     * While deferred, the flags are kept in a bundle under popBackStack_Flags, which
     * executePending reads back.
     */
    public void popBackStackTo(String name, int flags) {
        if (!deferred) {
            fragmentManager.popBackStack(name, flags);
        } else {
            final Bundle args = new Bundle();
            args.putInt("popBackStack_Flags", flags);
            pendingOperation = new FragmentEntry(null, false, name, args, 1);
        }
    }

    public int getBackStackCount() {
        return fragmentManager.getBackStackEntryCount();
    }

    /**
     * Returns true, if state was restored
     */
    public boolean restoreState(Bundle savedInstanceState) {
        // restore visible fragment from last savedInstanceState
        if (savedInstanceState.containsKey(INIT_FRAGMENT_KEY)) {
            // savedInstanceState must not be null. The restored fragment stays only if its tag is
            // the backend's root screen; otherwise the whole back stack is popped and
            // fragmentShown goes back to false, so the next addFragment adds a fresh root. With
            // nothing saved, the current fragmentShown is returned unchanged.
            currentFragment = fragmentManager.getFragment(savedInstanceState, INIT_FRAGMENT_KEY);
            fragmentShown = true;
            if (BackendRegistry.getActiveBackend().usesDashboard()) {
                // Pop to root if the restored fragment is not the DashboardFragment
                if (!"DashboardFragment".equals(currentFragment.getTag())) {
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    fragmentShown = false;
                }
            } else {
                // Pop to root if the restored fragment is not the TicketListPagerFragment
                if (!"TicketListPagerFragment".equals(currentFragment.getTag())) {
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    fragmentShown = false;
                }
            }
        }
        return fragmentShown;
    }

    public void saveState(Bundle outState) {
        // Saves the fragment from the first addFragment or the last restore, and only when one was
        // shown and stateSaved is false.
        if (fragmentShown && !stateSaved) {
            saveFragment(outState, INIT_FRAGMENT_KEY, currentFragment);
        }
    }

    public boolean isStateSaved() {
        return stateSaved;
    }

    /** Same as commitFragment; the form that the shop's screens call. */
    public void showFragment(Fragment fragment, Fragment currentFragment, int requestCode, Bundle arguments, boolean addToBackStack, String tag, int containerId) {
        commitFragment(fragment, currentFragment, requestCode, arguments, addToBackStack, tag, containerId);
    }

    /** Same as commitFragment; the form that the shop's screens call. */
    public void addFragment(Fragment fragment, Fragment currentFragment, int requestCode, Bundle arguments, boolean addToBackStack, String tag, int containerId) {
        commitFragment(fragment, currentFragment, requestCode, arguments, addToBackStack, tag, containerId);
    }

    /** Pops back to the entry with the given name; see popBackStackTo. */
    public void popBackStack(String name, int flags) {
        popBackStackTo(name, flags);
    }

    /**
     * Alias of getBackStackCount.
     */
    public int getBackStackEntryCount() {
        return getBackStackCount();
    }

    /** One screen back. */
    public void goBack() {
        popBackStack();
    }

    /**
     * Alias of popToRoot, so it is queued while deferred.
     */
    public void clearBackStack() {
        popToRoot();
    }

    /** Leaves the purchase screens (product, summary, payment) after a purchase ends. */
    public void closeBuyNavigation() {
        popToRoot();
    }

    /**
     * Alias of popToRoot, so it is queued while deferred.
     */
    public void finishFlow() {
        popToRoot();
    }

    /** Shows the fragment on top, under the given tag. */
    public void showFragment(Fragment fragment, String tag) {
        commitFragment(fragment, null, 0, null, true, tag, -1);
    }

    /** Same as commitFragment; the form with all options. */
    public void showFragmentWithOptions(Fragment fragment, Fragment currentFragment, int requestCode, Bundle arguments, boolean addToBackStack, String tag, int containerId) {
        commitFragment(fragment, currentFragment, requestCode, arguments, addToBackStack, tag, containerId);
    }
}
