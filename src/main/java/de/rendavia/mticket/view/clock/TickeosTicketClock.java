package de.rendavia.mticket.view.clock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import de.rendavia.mticket.common.ServerTimeManager;

import java.util.Calendar;

/**
 * The analog clock of a ticket header: a face with hour marks and hands showing the server's
 * current time in the header's colour, moving every second, so an inspector can tell a live
 * ticket from a screenshot.
 */
public class TickeosTicketClock extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TickeosTicketClock(Context context, int color) {
        super(context);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        if (radius <= 0) {
            return;
        }
        paint.setStrokeWidth(radius * 0.05f);
        canvas.drawCircle(cx, cy, radius, paint);
        for (int i = 0; i < 12; i++) {
            drawHand(canvas, cx, cy, i / 12f, radius * 0.85f, radius);
        }
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(ServerTimeManager.getServerTimeMillis());
        float seconds = now.get(Calendar.SECOND);
        float minutes = now.get(Calendar.MINUTE) + seconds / 60f;
        float hours = now.get(Calendar.HOUR) + minutes / 60f;
        paint.setStrokeWidth(radius * 0.08f);
        drawHand(canvas, cx, cy, hours / 12f, 0, radius * 0.5f);
        paint.setStrokeWidth(radius * 0.05f);
        drawHand(canvas, cx, cy, minutes / 60f, 0, radius * 0.75f);
        paint.setStrokeWidth(radius * 0.02f);
        drawHand(canvas, cx, cy, seconds / 60f, 0, radius * 0.8f);
        postInvalidateDelayed(1000);
    }

    /** A line along the direction of the given fraction of a full turn, clockwise from twelve. */
    private void drawHand(Canvas canvas, float cx, float cy, float turn, float from, float to) {
        double angle = turn * 2 * Math.PI;
        float dx = (float) Math.sin(angle);
        float dy = (float) -Math.cos(angle);
        canvas.drawLine(cx + dx * from, cy + dy * from, cx + dx * to, cy + dy * to, paint);
    }
}
