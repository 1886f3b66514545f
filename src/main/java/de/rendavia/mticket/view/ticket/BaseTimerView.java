/*
 * Shows a ticket timer as text that subclasses drive through four hooks: remaining time, display
 * text, a finished flag and a refresh step. While the view has window focus, a Handler loop calls
 * refresh and then getDisplayText about once a second, until isFinished returns true. Fast blink
 * makes the loop alternate between hiding and showing the text every 500 ms. getCurrentText picks
 * a text template from the security method's schemata by the remaining seconds, and format fills
 * day, hour, minute and second markers in a template from a millisecond duration. An optional
 * overlay is drawn on top of the text and follows its size.
 */
package de.rendavia.mticket.view.ticket;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.ticket.SecurityMethod;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

abstract public class BaseTimerView extends AppCompatTextView
{
	/**
	 * Returned by getCurrentText when no threshold is above the remaining seconds.
	 */
	private String defaultText;
	/**
	 * The keys are strings holding thresholds in seconds, and each maps to the text used below
	 * that threshold.
	 */
	private Map<String, String> textByThreshold;
	/**
	 * Holds the numeric keys of textByThreshold in ascending order, or stays null when the
	 * security method has no schemata.
	 */
	private List<Long> thresholds;

	/**
	 * When set, every other tick only hides the view, so the text is still refreshed about once
	 * per second, on the ticks that show it.
	 */
	private boolean fastBlink = false;
	private boolean hidden = false;
	private TicketOverlay overlay = null;
	/**
	 * Non-null only while the loop is running, and the tick reposts itself only while this is set.
	 */
	private Handler tickHandler;
	private Runnable tick = new Runnable()
	{
		@Override
		public void run()
		{
			if (tickHandler != null && !isFinished())
			{
				long delay = 1000;
				if (fastBlink) delay = 500;
				if (fastBlink && !hidden)
				{
					hidden = true;
					setVisibility(View.INVISIBLE);
				}
				else
				{
					hidden = false;
					setVisibility(View.VISIBLE);
					refresh();
					setText(getDisplayText());
				}

				// Each tick schedules the next one, so the loop lasts until setRunning(false) or
				// isFinished() is true.
				tickHandler.postDelayed(tick, delay);
			}
		}
	};

	public BaseTimerView(Context context, SecurityMethod security)
	{
		super(context);

		this.defaultText = security.getSchemataDefault();
		this.textByThreshold = security.getSchemata();
		// Must run after textByThreshold is assigned, because it reads the keys from that map.
		sortThresholds();
	}

	public BaseTimerView(Context context, SecurityMethod security, TicketOverlay overlay)
	{
		this(context, security);

		this.overlay = overlay;
	}

	private void sortThresholds()
	{
		if (textByThreshold == null) return;

		thresholds = new ArrayList<Long>(textByThreshold.size());
		for (String key : textByThreshold.keySet())
		{
			try
			{
				// A key that is not a number is logged and skipped, so its text can never be
				// chosen.
				thresholds.add(Long.valueOf(key));
			}
			catch (NumberFormatException e)
			{
				LogCat.e("CountView", e.getClass().getSimpleName() + " in orderSchemataKeys: " + e.getMessage());
			}
		}

		// The ascending order makes getCurrentText return the smallest threshold above the
		// remaining time. For example, with thresholds 60 and 300, 45 s gives the "60" text, 120 s
		// gives the "300" text, and 400 s gives the default text.
		Collections.sort(thresholds);
	}

	public String getCurrentText()
	{
		// Integer division truncates, so 59,999 ms counts as 59 s.
		long remainingSeconds = getRemainingMillis() / 1000;
		// Without schemata from the security method, thresholds stays null and the default text is used.
		if (thresholds != null)
			for (long threshold : thresholds)
				if (remainingSeconds < threshold) return textByThreshold.get(String.valueOf(threshold));

		return defaultText;
	}

	public abstract long getRemainingMillis();

	public abstract String getDisplayText();

	public abstract boolean isFinished();

	public abstract void refresh();

	@Override
	public void onAttachedToWindow()
	{
		// The text is set before the loop starts, so the first frame already shows the current
		// value.
		refresh();
		setText(getDisplayText());
		super.onAttachedToWindow();
		// If the window has no focus yet, the loop is started later, in onWindowFocusChanged.
		if (hasWindowFocus()) setRunning(true);
	}

	@Override
	public void onDetachedFromWindow()
	{
		// Stops the loop before detaching, so no posted tick updates a view that has left its
		// window.
		setRunning(false);
		System.gc();
		super.onDetachedFromWindow();
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Undoes the scroll offset, so the overlay stays on the visible area when the text
		// scrolls.
		canvas.translate(getScrollX(), getScrollY());
		if (overlay != null) overlay.draw(canvas);
	}

	@Override
	public void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
	{
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		if (overlay != null) overlay.onSizeChanged(width, height);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		super.onWindowFocusChanged(hasWindowFocus);
		// Gaining focus starts the loop and losing focus stops it.
		setRunning(hasWindowFocus);
	}

	/**
	 * Window focus drives this, so the loop stops when focus is lost. A start request replaces
	 * any handler after removing the callbacks it already posted.
	 */
	public void setRunning(boolean running)
	{
		if (!running && tickHandler != null)
		{
			tickHandler.removeCallbacks(tick);
			tickHandler = null;
		}
		else if (running)
		{
			// Run the ticking loop again
			if (tickHandler != null) tickHandler.removeCallbacks(tick);
			// The no-argument Handler binds to the calling thread's Looper, so a start must come
			// from the UI thread.
			tickHandler = new Handler();
			// The first tick comes one second after the start, because onAttachedToWindow has
			// already set the text.
			tickHandler.postDelayed(tick, 1000);
		}
	}

	public void setFastBlink(boolean fastBlink)
	{
		this.fastBlink = fastBlink;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public String format(String form, Long time)
	{
		Calendar now = Calendar.getInstance(Locale.getDefault());
		now.setTimeInMillis(time);

		String result = form;

		// A unit takes its share of the time only if its marker is present, so larger units that
		// are left out roll into smaller ones. For example, 90,061,000 ms with "%HH%:%mm%:%ss%"
		// gives "25:01:01". Adding "%d% " to the front gives "1 01:01:01".
		if (formUsesArgument(result, "%d%", "%dd%"))
		{
			long days = TimeUnit.MILLISECONDS.toDays(time);
			time -= TimeUnit.DAYS.toMillis(days);
			result = formTransferArgument(result, days, "%d%", "%dd%");
		}

		if (formUsesArgument(result, "%H%", "%HH%"))
		{
			long hour = TimeUnit.MILLISECONDS.toHours(time);
			time -= TimeUnit.HOURS.toMillis(hour);
			result = formTransferArgument(result, hour, "%H%", "%HH%");
		}

		if (formUsesArgument(result, "%m%", "%mm%"))
		{
			long minute = TimeUnit.MILLISECONDS.toMinutes(time);
			time -= TimeUnit.MINUTES.toMillis(minute);
			result = formTransferArgument(result, minute, "%m%", "%mm%");
		}

		if (formUsesArgument(result, "%s%", "%ss%"))
		{
			long second = TimeUnit.MILLISECONDS.toSeconds(time);
			// Seconds are the last unit, so leftover milliseconds are dropped rather than rounded.
			result = formTransferArgument(result, second, "%s%", "%ss%");
		}
		return result;
	}

	// The plain marker takes precedence over the zero-padded one
	private static String formTransferArgument(String form, long arg, String placeholderMarker, String paddedMarker)
	{
		// When a template contains both markers, only the plain one is replaced and the padded one
		// stays in the text.
		if (form.contains(placeholderMarker)) return form.replace(placeholderMarker, String.valueOf(arg));

		return form.replace(paddedMarker, pad(arg));
	}

	private static boolean formUsesArgument(String form, String placeholderMarker, String paddedMarker)
	{
		return form.contains(placeholderMarker) || form.contains(paddedMarker);
	}

	private static String pad(long c)
	{
		// Values up to 9 get a leading zero, so 5 becomes "05", and 10 or more are left as they
		// are.
		if (c <= 9) return "0" + String.valueOf(c);
		return String.valueOf(c);
	}
}
