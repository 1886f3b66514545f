/*
 * Runnable that asks the given overview fragment to reload its list by calling the fragment's
 * static refresh method.
 */
package de.rendavia.mticket.overview;

class RefreshRunnable implements Runnable {
    public final TICKeosOverviewListFragment fragment;

    public RefreshRunnable(TICKeosOverviewListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        TICKeosOverviewListFragment.requestRefresh(fragment);
    }
}
