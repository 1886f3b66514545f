/*
 * Timer task that, on each run, asks every view in the home fragment's adapter that implements
 * Refreshable to refresh itself. With no adapter, nothing happens.
 */
package app.talnolor;

import android.view.View;

import java.util.ArrayList;
import java.util.TimerTask;

public final class RepaintTask extends TimerTask {
	
	public final HomeFragment target;

	public RepaintTask(final HomeFragment target) {
		this.target = target;
	}

	@Override
	public final synchronized void run() {
		HomeAdapter adapter = this.target.adapter;
		if (adapter != null) {
			// Views that do not implement Refreshable are skipped.
			for (View v : (ArrayList<View>) adapter.views) {
				if (v instanceof Refreshable) {
					((Refreshable) v).refresh();
				}
			}
		}
	}
}
