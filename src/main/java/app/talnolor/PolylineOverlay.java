/*
 * Draws a list of geo points as a polyline on a map canvas, with an optional outline drawn beneath
 * the line. Each segment is projected to pixels and clipped against the canvas area extended by
 * twice its size on every side. Segments that do not reach that area are skipped, and far-off
 * points are pulled onto its border. The Point fields are scratch state reused while drawing.
 * initPaints, which the constructor calls, must run before draw or setShapeStyle.
 */
package app.talnolor;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;

import androidx.annotation.NonNull;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;
import de.talnolor.maps.ShapeStyle;

import java.util.List;

/**
 * Draws a Polyline
 *
 */
public final class PolylineOverlay extends MapCallback {

	/**
	 * Created in initPaints and rewound at the start of every draw, so it only holds the current
	 * frame's lines.
	 */
	public Path path; // path in drawing
	public List<GeoPoint> points; // points to draw
	public Paint linePaint; // inner Paint
	public Paint outlinePaint; // outer Paint
	public float strokeWidth; // inner StrokeWidth
	public float outlineWidth; // outer StrokeWidth
	public int color; // inner Color
	public int outlineColor; // outer Color


	/**
	 * Reused for every segment so drawing allocates no points per segment.
	 */
	public Point startPoint;
	public Point endPoint;
	public Point clipPoint;
	public Point lastPoint;

	public PolylineOverlay(List<GeoPoint> points, float strokeWidth, int color, float outlineWidth, int outlineColor) {

		this.startPoint = new Point();
		this.endPoint = new Point();
		this.clipPoint = new Point();
		this.lastPoint = new Point();
		this.points = points;
		this.strokeWidth = strokeWidth;
		this.color = color;
		this.outlineWidth = outlineWidth;
		this.outlineColor = outlineColor;

		initPaints();
	}

	/**
	 * Moves the point onto the border of the given rectangle along the line towards base,
	 * if that line crosses the border.
	 *
	 * @return whether the point was moved
	 */
	public static boolean clipSegment(
			final Point point, final Point base,
			final int leftX, final int topY, final int rightX, final int bottomY) {

		final float drawX;
		final float drawY;
		final int left;
		final int right;
		final int top;
		final int bottom;
		int clipX = 0;
		int clipY = 0;
		boolean clipped;

		// Shifting so that base is the origin puts the segment on a line through (0,0), so the
		// crossing at x = left has y = left * drawY / drawX.
		point.offset(-base.x, -base.y);
		drawX = (float) point.x;
		drawY = (float) point.y;
		left = leftX - base.x;
		right = rightX - base.x;
		top = topY - base.y;
		bottom = bottomY - base.y;
		clipped = false;

		// Check left and right boundary
		if (drawX < (float) left) {
			clipX = left;
			// Example: base (0,0), point (200,50) and right 100 give clipX 100 and clipY 100 * 50
			// / 200 = 25.
			clipY = (int) ((float) left * drawY / drawX);
			clipped = true;
		} else if (drawX > (float) right) {
			clipX = right;
			clipY = (int) ((float) right * drawY / drawX);
			clipped = true;
		}
		// A crossing on a vertical edge counts only within the top to bottom range; otherwise the
		// horizontal edges are tried.
		if (clipped && clipY >= top && clipY <= bottom) {
			point.set(clipX, clipY);
			point.offset(base.x, base.y);
			return true;
		}

		clipped = false;

		// Check top and bottom boundary
		if (drawY < (float) top) {
			clipX = (int) (drawX * (float) top / drawY);
			clipY = top;
			clipped = true;
		} else if (drawY > (float) bottom) {
			clipX = (int) (drawX * (float) bottom / drawY);
			clipY = bottom;
			clipped = true;
		}
		if (clipped && clipX >= left && clipX <= right) {
			point.set(clipX, clipY);
			point.offset(base.x, base.y);
			return true;
		}

		// An unmoved point is shifted back, so the caller gets its original coordinates.
		point.offset(base.x, base.y);

		return false;
	}

	@Override
	public void draw(@NonNull Canvas canvas, @NonNull MapView mapView) {
		Projection projection;

		Rect screenRect;

		boolean clip_in;
		boolean clip_out;
		boolean clipped;

		// Fewer than two points make no segment, so nothing is drawn.
		if (points.size() < 2) {
			return;
		}

		projection = mapView.projection;

		// get MapProjection and parse points
		path.rewind();
		// lastPoint holds the end of the previously drawn piece, so a segment starting there
		// continues the same subpath without a moveTo.
		lastPoint.set(0, 0);

		// visible area extended by twice the canvas size on each side
		final int extraWidth = canvas.getWidth() * 2;
		final int extraHeight = canvas.getHeight() * 2;
		screenRect = new Region(
				-extraWidth, -extraHeight,
				canvas.getWidth() + extraWidth, canvas.getHeight() + extraHeight)
				.getBounds();

		int pos = 0;

		projection.toPixels(points.get(pos), endPoint);
		clip_in = screenRect.contains(endPoint.x, endPoint.y);
		// clip_in tells whether the current segment's start lies inside the bounds, clip_out
		// whether its end does.
		while (pos < points.size() - 1) {
			startPoint.set(endPoint.x, endPoint.y);
			pos += 1;
			projection.toPixels(points.get(pos), endPoint);
			clip_out = screenRect.contains(endPoint.x, endPoint.y);
			clipPoint.set(startPoint.x, startPoint.y);
			// Clips a copy of the start toward the end; clipped is true when an outside start
			// could be pulled onto the border.
			clipped = clipSegment(
					clipPoint, endPoint,
					screenRect.left, screenRect.top,
					screenRect.right, screenRect.bottom);

			// A segment is drawn only if one end is inside or the start clip succeeded, so
			// segments far outside add nothing to the path.
			if (clip_in || clip_out || clipped) {

				if (!clip_in) {
					startPoint.set(clipPoint.x, clipPoint.y);
				}
				clipPoint.set(endPoint.x, endPoint.y);
				// An outside end is pulled back onto the border toward the already clipped start.
				if (!clip_out) {
					clipSegment(
							clipPoint, startPoint,
							screenRect.left, screenRect.top,
							screenRect.right, screenRect.bottom);
				}

				if (!startPoint.equals(lastPoint)) {
					path.moveTo(startPoint.x, startPoint.y);
				}

				path.lineTo(clipPoint.x, clipPoint.y);
				lastPoint.set(clipPoint.x, clipPoint.y);

			}

			// The end's inside state carries over as the next start's, so each point is projected
			// and tested only once.
			clip_in = clip_out;
		}

		// The outline is drawn first so the inner line paints over it; it is null when the outline
		// width is not positive.
		if (outlinePaint != null) {
			canvas.drawPath(path, outlinePaint);
		}
		canvas.drawPath(path, linePaint);
	}

	public void initPaints() {
		path = new Path();

		linePaint = new Paint();
		linePaint.setAntiAlias(false);
		linePaint.setColor(color);
		linePaint.setStrokeWidth(strokeWidth);
		linePaint.setStyle(Paint.Style.STROKE);

		// With an outline width of zero or less no outline paint is created and draw skips it.
		if (outlineWidth > 0f) {
			outlinePaint = new Paint();
			outlinePaint.setAntiAlias(false);
			outlinePaint.setColor(outlineColor);
			outlinePaint.setStrokeWidth(outlineWidth);
			outlinePaint.setStyle(Paint.Style.STROKE);
		}

	}

	/**
	 * Sets the style of how the overlay should be displayed
	 *
	 * @param style The style that should be applied
	 */
	public void setShapeStyle(ShapeStyle style) {
		// A null style falls back to a solid line.
		if (style == null) {
			style = ShapeStyle.SOLID_STROKED;
		}

		switch (style) {
			case DOTTED_STROKED:
				// Near-zero dashes with round caps render as dots, spaced twice the stroke width
				// apart; a width of 4 gives gaps of 8.
				linePaint.setPathEffect(new DashPathEffect(new float[]{0.1f, 2f * strokeWidth}, 1));
				linePaint.setStrokeCap(Paint.Cap.ROUND);
				break;
			case DASHED_STROKED:
				// Dashes as long as the stroke width, separated by three times that width; a width
				// of 4 gives dashes of 4 and gaps of 12.
				linePaint.setPathEffect(
						new DashPathEffect(
								new float[]{strokeWidth, 3f * strokeWidth},
								1f));
				linePaint.setStrokeCap(Paint.Cap.SQUARE);
				break;
			case SOLID_STROKED:
				// Clearing the path effect is needed so that switching back from a dotted or
				// dashed style yields a solid line again.
				linePaint.setPathEffect(null);
				linePaint.setStrokeCap(Paint.Cap.BUTT);
				break;
		}
	}

}
