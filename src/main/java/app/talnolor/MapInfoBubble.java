package app.talnolor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.R;
import de.talnolor.haconmap.view.MapView;
import de.talnolor.maps.marker.LiveMapMarkerInfoBelowDrawer;

/**
 * A callback for icons on the map, which may also show text if selected.
 */
public class MapInfoBubble extends MarkerOverlay {

    /** Not used by this class */
    public float reserved;
    /** The context used to fetch this icon */
    public Context context;
    /** The map location for this icon */
    public GeoPoint location;
    /** Display text of this icon, or null if no text */
    public String text;
    /** Icon bitmap for this map icon */
    public @Nullable Bitmap icon;
    /** Selection state of this icon */
    public boolean selected = false;
    /** Horizontal anchor point of this icon */
    public float anchorX = 0.5f;
    /** Vertical anchor point of this icon */
    public float anchorY = 0.5f;
    /** Cached paint for drawing the text */
    public Paint textPaint;
    /** Cached paint for drawing the icon background */
    public Paint backgroundPaint;
    /** Cached paint for drawing the icon border */
    public Paint borderPaint;
    /** Cached paint for drawing the icon bitmap */
    public Paint iconPaint;
    /** Cached path for drawing the text popup */
    public Path bubblePath;
    /** Cached rectangle for calculating hits when an icon has a text popup */
    public RectF bounds;
    /** Cached matrix for drawing the icon to a correct location on the canvas */
    public Matrix matrix = new Matrix();
    /** Padding of the text in the popup */
    public float padding;
    /** Stores the width of the normalized text bounds box */
    public float boxWidth;
    /** Stores the height of the normalized text bounds box */
    public float boxHeight;
    /** Stores the height of the normalized icon */
    public int iconHeight;
    /** Pixel offset below which pointer events are still considered a click instead of a drag */
    public int touchSlop;
    /** Cached point for drawing the icon to a correct location on the canvas */
    public final Point screenPoint = new Point();

    /**
     * Create a new map icon with an optional icon and text
     *
     * @param context  The context used to fetch this icon
     * @param location The location of this icon on the map
     * @param text     The text for this icon, or null to not display any text
     * @param icon     The icon for this location, or null to not display anything
     */
    public MapInfoBubble(Context context, GeoPoint location, String text, @Nullable Bitmap icon) {
        this.context = context;
        this.location = location;
        this.text = text;
        this.icon = icon;
        // Used to widen the icon hit area in isHit.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop(); // Distance in pixel to treat a click as a move event

        padding = this.context.getResources().getDimension(R.dimen.haf_map_infowindow_padding);

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setTextSize(this.context.getResources().getDimension(R.dimen.haf_map_infowindow_textsize));
        textPaint.setColor(Color.BLACK);

        // boxWidth and boxHeight stay 0 without text. Example: text bounds 40x10 with padding 4
        // give a 48x18 box.
        if (this.text != null) {
            Rect bounds = new Rect();
            textPaint.getTextBounds(this.text, 0, this.text.length(), bounds);
            boxWidth = bounds.right - bounds.left + padding * 2;
            boxHeight = bounds.bottom - bounds.top + padding * 2;
        }

        Paint.FontMetrics metrics = new Paint.FontMetrics();
        textPaint.getFontMetrics(metrics);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setStrokeWidth(this.context.getResources().getDimension(R.dimen.haf_map_infowindow_border_width));
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStyle(Paint.Style.STROKE);

        /* Create a bubble path for use to be used for rendering. Also cache the resulting path
         * bounds, which are used for hit detection */
        bubblePath = new Path();
        // Bubble path and bounds exist only with both text and icon; isHit reads bounds when
        // selected and skips the bubble test when they are absent.
        if (this.text != null && this.icon != null) {
            iconHeight = this.icon.getHeight();

            // Bubble as path, with tip pointing to (0, 0)
            bubblePath.moveTo(0f, (float) -iconHeight / 2f);
            // The tip is 1/4 icon width to each side, at 3/4 icon height above the point. Example:
            // a 32x32 icon gives a base at y=-24 from x=-8 to 8.
            bubblePath.lineTo(-this.icon.getWidth() / 4f, (float) -iconHeight / 4f * 3f);
            bubblePath.lineTo(-boxWidth / 2, (float) -iconHeight / 4f * 3f);
            bubblePath.lineTo(-boxWidth / 2, (float) -iconHeight / 4f * 3f - boxHeight);
            bubblePath.lineTo(boxWidth / 2, (float) -iconHeight / 4f * 3f - boxHeight);
            bubblePath.lineTo(boxWidth / 2, (float) -iconHeight / 4f * 3f);
            bubblePath.lineTo(this.icon.getWidth() / 4f, (float) -iconHeight / 4f * 3f);
            bubblePath.close();

            // Cache bounds
            bounds = new RectF();
            bubblePath.computeBounds(bounds, true);
        }

    }

    @Override
    public void drawIcon(@NonNull Canvas canvas, @NonNull MapView mapView) {
        if (icon != null) {
            // Draw my icon always, if I am set
            mapView.projection.toPixels(location, screenPoint);
            // The anchor is a fraction of icon size. Example: 0.5 on a 32 px icon shifts it left
            // by 16 px.
            matrix.setTranslate(screenPoint.x - anchorX * icon.getWidth(), screenPoint.y - anchorY * icon.getHeight());
            // The canvas is rotated by the map angle, so counter-rotating keeps the icon upright.
            matrix.postRotate(-mapView.viewport.rotation, screenPoint.x, screenPoint.y); // Inverse rotation which will be applied to the canvas
            canvas.drawBitmap(icon, matrix, iconPaint);
        }
    }

    @Override
    public final void drawBubble(@NonNull Canvas canvas, @NonNull MapView mapView) {
        if (icon != null) {
            // Draw the bubble if we have a display text and the icon itself
            mapView.projection.toPixels(location, screenPoint);


            if (text != null && selected) {
                canvas.save();
                canvas.rotate(-mapView.viewport.rotation, screenPoint.x, screenPoint.y); // Rotate by the inverse map angle
                // The shared path is moved to the screen point and moved back after drawing, so it
                // stays relative to (0, 0) for the next frame.
                bubblePath.offset(screenPoint.x, screenPoint.y);
                canvas.drawPath(bubblePath, backgroundPaint);
                canvas.drawPath(bubblePath, borderPaint);
                bubblePath.offset(-screenPoint.x, -screenPoint.y);
                // The text baseline is one padding above the box base, placed padding in from the
                // left edge.
                canvas.drawText(text, screenPoint.x - boxWidth / 2 + padding, screenPoint.y - ((float) iconHeight / 4f * 3f) - padding, textPaint);
                canvas.restore();
            }


        }
    }

    @Override
    public final boolean isHit(MotionEvent event, MapView mapView) {
        if (event.getPointerCount() != 1 || icon == null) {
            // Do not create new event on pinch/zoom gestures
            // Also do not allow to create a new event if we do not have an icon yet
            return false;
        }

        Point screenLocation = mapView.projection.toPixels(location, null);

        PointF eventLocation = new PointF(event.getX(), event.getY());
        boolean bubbleHit = false;

        if (selected && bounds != null) {
            /* Check if the event location is inside of the bubble bounds of the icon. This cannot
             * be determined by the icon bounds or position touched */
            bounds.offset(screenLocation.x, screenLocation.y); // Apply the screen offset to the bubble bounds
            // The cached bounds are moved only for this test and then moved back.
            bubbleHit = bounds.contains((int) eventLocation.x, (int) eventLocation.y);
            bounds.offset(-screenLocation.x, -screenLocation.y); // Reset the offset for the next check
        }

        RectF iconBounds = new RectF(
                screenLocation.x - anchorX * icon.getWidth() - touchSlop, screenLocation.y - anchorY * icon.getHeight() - touchSlop,
                screenLocation.x + (1f - anchorX) * icon.getWidth() + touchSlop, screenLocation.y + (1f - anchorY) * icon.getHeight() + touchSlop);
        // A hit needs the touch inside the slop-widened icon box and outside the bubble, so taps
        // on the bubble do not count as icon hits.
        return !(bubbleHit || !iconBounds.contains(eventLocation.x, eventLocation.y));
    }

    /**
     * Notify this map icon about selection and deselection
     *
     * @param selected True for selected, false otherwise
     */
    @Override
    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void onIconChanged(Bitmap icon) {
        // Ignore
    }

    /**
     * Configure the horizontal and vertical anchor of this icon for rendering.
     * <p/>
     * The values passed to this method must be between 0 and 1, otherwise they will be ignored.
     *
     * @param anchorX Floating point value between 0 and 1 for the horizontal anchor
     * @param anchorY Floating point value between 0 and 1 for the vertical anchor
     */
    public final void setAnchor(float anchorX, float anchorY) {
        // Values outside 0 to 1 are ignored, one by one, keeping the earlier anchor.
        if (anchorX >= 0 && anchorX <= 1) {
            this.anchorX = anchorX;
        }
        if (anchorY >= 0 && anchorY <= 1) {
            this.anchorY = anchorY;
        }
    }

    public void onDrawerAttached(LiveMapMarkerInfoBelowDrawer drawer) {
        // Ignore
    }
}
