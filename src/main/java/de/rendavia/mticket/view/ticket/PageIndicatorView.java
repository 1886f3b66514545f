/*
 * Animates page dots in an image view. A java.util.Timer fires a PageTimerTask every getSpeed()
 * seconds, and that task has the UI thread draw a frame and step currentPage. The animation starts
 * in the constructor and the timer is cancelled on detach.
 */
package de.rendavia.mticket.view.ticket;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

import de.rendavia.mticket.model.ticket.SecurityDotsContent;

import java.util.Timer;

public class PageIndicatorView extends AppCompatImageView
{

	/**
	 * The 1-based page highlighted in the next frame, which PageDrawTask advances after each draw.
	 */
	public int currentPage = 1;

	private Timer timer;

	public PageIndicatorView(Context context, SecurityDotsContent securityDotsContent, final int height)
	{
		super(context);

		startAnimation(context, securityDotsContent, height);
	}

	public void startAnimation(Context context, SecurityDotsContent securityDotsContent, final int height)
	{
		// A reversed animation starts at the last dot. Otherwise the current value is kept and not
		// reset to 1.
		if (securityDotsContent.isDirectionReversed()) currentPage = securityDotsContent.getCount();

		// Cancels any earlier timer, so only one task chain steps currentPage.
		if (timer != null)
		{
			timer.cancel();
			timer.purge();
		}

		timer = new Timer();
		// The first run is immediate, and the period is the speed in seconds converted to
		// milliseconds, so 0.5 gives 500 ms. Timer.schedule throws IllegalArgumentException if the
		// period rounds to 0 or less.
		timer.schedule(new PageTimerTask(this, context, securityDotsContent, height), 0, Math.round(securityDotsContent.getSpeed() * 1000f));
	}

	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();

		if (timer != null)
		{
			timer.cancel();
			timer.purge();
		}
	}
}
