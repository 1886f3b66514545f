/*
 * Runs on the Timer's background thread and posts a PageDrawTask to the UI thread, because views
 * may only be changed there. The stored context must be an Activity, or the cast in run throws
 * ClassCastException.
 */
package de.rendavia.mticket.view.ticket;

import android.app.Activity;
import android.content.Context;

import de.rendavia.mticket.model.ticket.SecurityDotsContent;

import java.util.TimerTask;

class PageTimerTask extends TimerTask
{
	public final PageIndicatorView indicator;
	public final Context context;
	public final SecurityDotsContent dots;
	public final int heightDp;

	public PageTimerTask(PageIndicatorView indicator, Context context, SecurityDotsContent dots, int heightDp)
	{
		this.indicator = indicator;
		this.context = context;
		this.dots = dots;
		this.heightDp = heightDp;
	}

	@Override
	public void run()
	{
        ((Activity)context).runOnUiThread(new PageDrawTask(this));
	}
}
