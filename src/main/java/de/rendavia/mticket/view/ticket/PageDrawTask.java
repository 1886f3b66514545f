/*
 * Draws one frame of a page-dot indicator on the UI thread, then moves the highlighted page on by
 * one for the next frame. The frame is painted into a new bitmap, with each dot centred on its own
 * slot and the indicator's currentPage drawn in the active size and colour. currentPage is a
 * public field of the indicator shared across frames, and the step either wraps forward or runs
 * backward, depending on the configured direction.
 */
package de.rendavia.mticket.view.ticket;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import de.rendavia.mticket.common.GraphicUtils;
import de.rendavia.mticket.model.ticket.SecurityDotsContent;

class PageDrawTask implements Runnable
{
	public final PageTimerTask timerTask;

	public PageDrawTask(PageTimerTask timerTask)
	{
		this.timerTask = timerTask;
	}

	@Override
	public void run()
	{
		PageIndicatorView indicator = timerTask.indicator;
		SecurityDotsContent dots = timerTask.dots;
		int heightDp = timerTask.heightDp;

		int currentPage = indicator.currentPage;

		// The height and the dot sizes are configured in dp and converted to pixels for this
		// screen.
		int height = GraphicUtils.dpToPx(heightDp, indicator.getContext());
		int distance = GraphicUtils.dpToPx(dots.getDistance(), indicator.getContext());
		int sizeDefault = GraphicUtils.dpToPx(dots.getSizeDefault(), indicator.getContext());
		int sizeActive = GraphicUtils.dpToPx(dots.getSizeActive(), indicator.getContext());
		int center = height/2;

		// The width holds one more slot than there are dots. Dot centres are at (counter - 0.5) *
		// distance, so with a distance of 20 px and 3 dots the bitmap is 80 px wide and the
		// centres are at 10, 30 and 50.
		Bitmap bmp = Bitmap.createBitmap((dots.getCount()+1)*distance, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);

        Paint paint = new Paint();

        for (int counter = 1; counter <= dots.getCount(); counter++)
		{
			if (counter == currentPage)
			{
				paint.setColor(GraphicUtils.parseColor(dots.getColorActive()));
				paint.setAntiAlias(true);
				// The size is used as a diameter, so it is halved to get the radius.
				canvas.drawCircle(Math.round((counter - 0.5) * distance), center, sizeActive/2, paint);
			}
			else 
			{
				paint.setColor(GraphicUtils.parseColor(dots.getColorDefault()));
				paint.setAntiAlias(true);
				canvas.drawCircle(Math.round((counter - 0.5) * distance), center, sizeDefault/2, paint);
			}
		}
			
		indicator.setImageBitmap(bmp);
		
		// With 3 dots, the reversed order runs 3, 2, 1, 3 and the forward order runs 1, 2, 3, 1.
		if (timerTask.dots.isDirectionReversed())
		{
			if (timerTask.indicator.currentPage > 1)
				timerTask.indicator.currentPage = timerTask.indicator.currentPage-1;
			else
				timerTask.indicator.currentPage = timerTask.dots.getCount();
		}
		else
		{
			if (timerTask.dots.getCount() > timerTask.indicator.currentPage)
				timerTask.indicator.currentPage = timerTask.indicator.currentPage+1;
			else
				timerTask.indicator.currentPage = 1;
		}
	}
}
