/*
 * Builds and draws a small rounded box shown below a live map marker. It holds a line name on the
 * product colour (flag bit 1) and the next stop's delay as text or as a fixed icon (flag bit 2).
 * hasInfoChanged reads the marker's journey, updates the texts, their measured bounds and colours,
 * and reports whether a text changed; getWidth and getHeight derive the box size from those
 * bounds, and draw paints the box after refreshing. generateBitmap renders a new bitmap only when
 * something changed or a base64 render is asked for, and the offset methods place the box below
 * the marker for a given rotation.
 */
package de.talnolor.maps.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import de.talnolor.app.MainConfig;
import de.talnolor.data.MatchingJourney;
import de.talnolor.data.Stop;
import de.talnolor.data.StyledProductIcon;
import de.talnolor.mapcore.R;
import de.talnolor.utils.GraphicUtils;
import de.talnolor.utils.RealtimeFormatter;

import app.talnolor.AppConstants;

public class LiveMapMarkerInfoBelowDrawer {

    /**
     * 0 means not set yet; hasInfoChanged replaces it with a fallback colour resource.
     */
    public int productColor = 0x0;
    /**
     * 0 makes draw use the signet text colour resource instead.
     */
    public int line1Color = 0x0;
    public int line2Color = 0xff000000;
    public String line1Text;
    public String line2Text;
    /**
     * Bit 1 requests the line name and bit 2 the delay; 0 means getInstance returns no drawer.
     */
    public int infoFlags;
    public final Context context;
    public final MainConfig.DelayedTimeFormat displayMode;
    public final Rect line1Bounds;
    public final Rect line2Bounds;
    public final Paint textPaint;
    public final Paint fillPaint;
    public final Paint borderPaint;
    public final float cornerRadius;
    // Last values used to format the delay
    public int lastDelayColor;
    /**
     * Set to -1 while the delay is not requested, so the cache comparison fails and the text is
     * formatted again once a delay returns.
     */
    public int rtArrivalTime;
    public int arrivalTime;
    /**
     * Shared by all instances and loaded lazily the first time the icon mode needs it.
     */
    public static Bitmap stboardIcon;
    public final int borderWidth;
    public final int boxPadding;
    public final int innerPadding;
    public final int minLine1Width;
    public final int minLine2Width;
    public final int minHeight;
    // Distance from bottom end of marker icon to top end of signet.
    public final int markerDistance;
    public final float markerRadius;
    /**
     * Half the marker's diameter times √2; for example, a radius of 20 gives about 28.28.
     */
    public final double markerDiagonal;
    public final MapMarker marker;
    /**
     * Set by draw so the shorter of the two parts is pushed down to sit centred beside the taller
     * one.
     */
    public int topGap;
    public int bottomGap;

    /**
     * Returns null when no info is requested. Otherwise it reuses the given drawer, keeping that
     * drawer's own marker and context and ignoring the marker passed in, or creates a new one, and
     * then stores the flags.
     */
    public static LiveMapMarkerInfoBelowDrawer getInstance(MapMarker marker, int infoFlags, Context context, LiveMapMarkerInfoBelowDrawer drawer) {
        if (infoFlags == 0) {
            return null;
        }
        if (drawer == null) {
            drawer = new LiveMapMarkerInfoBelowDrawer(marker, context);
        }
        drawer.infoFlags = infoFlags;
        return drawer;
    }

    public LiveMapMarkerInfoBelowDrawer(MapMarker marker, Context context) {
        this.context = context;
        this.marker = marker;
        // The delay display mode is read once here, so later configuration changes do not reach an
        // existing drawer.
        this.displayMode = MainConfig.instance.getDelayedTimeFormat();
        this.line1Bounds = new Rect();
        this.line2Bounds = new Rect();
        this.borderWidth = context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_info_below_border_width);
        this.borderPaint = new Paint();
        this.borderPaint.setStrokeWidth(borderWidth);
        this.borderPaint.setColor(ContextCompat.getColor(context, R.color.haf_livemap_signet_border));
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setAntiAlias(true);
        this.textPaint = new Paint();
        this.textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_info_below_textsize));
        this.textPaint.setColor(0xff000000);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setAntiAlias(true);
        this.boxPadding = context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_info_below_box_padding);
        this.innerPadding = context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_info_below_box_padding_inner);
        this.fillPaint = new Paint();
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setAntiAlias(true);
        this.cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_info_below_border_radius);
        this.minLine1Width = context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_info_below_linename_minwidth);
        this.minLine2Width = context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_info_below_realtime_minwidth);
        this.minHeight = context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_info_below_minheight);
        this.markerDistance = context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_marker_info_distance);
        this.markerRadius = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_livemap_diameter) / 2f;
        this.markerDiagonal = Math.sqrt(2) * markerRadius;
    }

    /**
     * Example: a line name 20 high with inner padding 4 gives 28; a delay text 18 high gives 26;
     * the larger, 28, plus box padding 3 and border 1 on both sides gives 36. The result is then
     * raised to at least minHeight and increased by 1. With both texts empty the result is
     * minHeight + 1.
     */
    public final int getHeight() {
        int line1Height = 0;
        if (!TextUtils.isEmpty(line1Text)) {
            line1Height = line1Bounds.height() + 2 * innerPadding;
        }
        int line2Height = 0;
        if (!TextUtils.isEmpty(line2Text)) {
            // The icon is drawn without inner padding
            line2Height = line2Bounds.height() + (displayMode != MainConfig.DelayedTimeFormat.REAL_ICON ? 2 * innerPadding : 0);
        }
        int height = Math.max(line1Height, line2Height);
        if (height != 0) {
            height += 2 * boxPadding + 2 * borderWidth;
        }
        return Math.max(height, this.minHeight) + 1;
    }

    public final int getWidth() {
        if (isEmpty()) {
            return 0;
        }
        // The line-name part and its inner padding are always counted. The delay part and the gap
        // between the parts are added only when they exist.
        int width = 2 * borderWidth;
        width += line1Bounds.width() + 2 * innerPadding;
        width += 2 * boxPadding;
        if (!TextUtils.isEmpty(line2Text)) {
            width += line2Bounds.width();
            if (!TextUtils.isEmpty(line1Text)) {
                width += boxPadding;
            }
            width += (displayMode != MainConfig.DelayedTimeFormat.REAL_ICON ? 2 * innerPadding : 0);
        }
        // Example: border 1, name width 30, inner 4, box padding 3 and delay text 40 wide give 2 +
        // 38 + 6 + 40 + 3 + 8 = 97, and then 98.
        return width + 1;
    }

    /**
     * draw this text under the live mode icon.
     *
     * @param canvas where to draw
     * @param offset top center of the box
     */
    public void draw(Canvas canvas, Point offset) {
        // Refreshes the texts and bounds so that the sizes measured below match what is drawn; the
        // return value is not needed here.
        hasInfoChanged();
        if (TextUtils.isEmpty(line1Text) && TextUtils.isEmpty(line2Text)) {
            return;
        }
        // Overall size of box
        int width = getWidth();
        int height = getHeight();
        int line1Height = 0;
        if (!TextUtils.isEmpty(line1Text)) {
            line1Height = line1Bounds.height() + 2 * innerPadding;
        }
        int line2Height = 0;
        if (!TextUtils.isEmpty(line2Text)) {
            line2Height = line2Bounds.height();
            line2Height += (displayMode != MainConfig.DelayedTimeFormat.REAL_ICON ? 2 * innerPadding : 0);
        }
        // Calculate gaps
        topGap = 0;
        bottomGap = 0;
        // Example: a line-name part 28 high and a delay part 20 high give diff 4, which becomes
        // topGap for the delay. A taller delay part would instead give bottomGap, which shifts the
        // line-name baseline.
        int diff = line1Height / 2 - line2Height / 2;
        if (diff > 0) {
            topGap = diff;
        } else {
            bottomGap = Math.abs(diff);
        }
        // offset is the top centre, so the box spans width/2 to each side; the -1 pairs with the
        // +1 in the size methods.
        RectF outer = new RectF(offset.x - width / 2f, offset.y, offset.x + width / 2f - 1, offset.y + height - 1);
        fillPaint.setColor(0xffffffff);
        canvas.drawRoundRect(outer, cornerRadius, cornerRadius, fillPaint);
        // inner rectangle
        float halfBorderWidth = (borderWidth) / 2f;
        RectF inner = new RectF(outer.left + halfBorderWidth, outer.top + halfBorderWidth, outer.right - halfBorderWidth, outer.bottom - halfBorderWidth);
        canvas.drawRoundRect(inner, cornerRadius, cornerRadius, borderPaint);
        RectF line1Rectangle = new RectF();
        if (line1Text != null) {
            // Background of line1 text
            line1Rectangle.set(inner.left + halfBorderWidth + boxPadding, inner.top + halfBorderWidth + boxPadding, inner.left + halfBorderWidth + boxPadding + line1Bounds.width() + 2 * innerPadding, inner.bottom - halfBorderWidth - boxPadding);
            fillPaint.setColor(productColor);
            canvas.drawRoundRect(line1Rectangle, cornerRadius, cornerRadius, fillPaint);
            // Text for line1
            textPaint.setColor((line1Color == 0) ? ContextCompat.getColor(context, R.color.haf_product_signet_text) : line1Color);
            // The text is centre-aligned, so x is the middle of the name area and y is the
            // baseline below the top padding.
            canvas.drawText(line1Text, line1Rectangle.left + innerPadding + line1Bounds.width() / 2f, line1Rectangle.top + innerPadding + line1Bounds.height() + bottomGap, textPaint);
        }
        // delay text or bitmap
        if (!TextUtils.isEmpty(line2Text)) {
            if (displayMode == MainConfig.DelayedTimeFormat.REAL_ICON) {
                // The delay part starts after the line-name rectangle plus one more box padding as
                // a gap.
                canvas.drawBitmap(stboardIcon, inner.left + halfBorderWidth + boxPadding * 2 + line1Rectangle.width(), inner.top + halfBorderWidth + boxPadding + topGap, null);
            } else {
                textPaint.setColor(line2Color);
                canvas.drawText(line2Text, inner.left + halfBorderWidth + boxPadding * 2 + line1Rectangle.width() + innerPadding + line2Bounds.width() / 2f, inner.top + halfBorderWidth + boxPadding + innerPadding + line2Bounds.height() + topGap, textPaint);
            }
        }
    }

    public Bitmap generateBitmap(boolean base64) {
        // With nothing changed, no bitmap is made unless a base64 render forces one.
        if (!hasInfoChanged() && !base64) {
            return null;
        }
        if (isEmpty()) {
            return null;
        }
        int width = getWidth();
        // A newly created ARGB_8888 bitmap starts transparent, so the area outside the rounded
        // corners stays see-through.
        Bitmap mutableBitmap = Bitmap.createBitmap(width, getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bgcanvas = new Canvas(mutableBitmap);
        draw(bgcanvas, new Point(width / 2, 0));
        return mutableBitmap;
    }

    /**
     * @param rotation rotation in degrees
     * @return relative y offset to actual signet position
     */
    public float getAnchorYBelowMarker(float rotation) {
        // Negative, as a fraction of the box height; for example, an offset of 40 with a height of
        // 36 gives about -1.11.
        return -getOffsetBelowMarker(rotation) / (float) getHeight();
    }

    public int getOffsetBelowMarker(float rotation) {
        // Rotation is brought into 0..360 before the sine is taken.
        while (rotation < 0.0f) {
            rotation += 360.0f;
        }
        while (rotation > 360.0f) {
            rotation -= 360.0f;
        }
        // Example: with radius 20 and marker distance 6, rotation 180 gives sin 90° × 28.28, so
        // the result is 34; rotation 0 gives a negative sine, the radius wins, and the result is
        // 26.
        double offsetMarkerBelow = Math.sin(Math.toRadians(rotation - 90.0f)) * markerDiagonal;
        return (int) (markerDistance + Math.max(markerRadius, offsetMarkerBelow));
    }

    /**
     * Encapsulated method to determine changes.
     */
    public boolean hasInfoChanged() {
        // With no marker or no journey, nothing is updated and false is returned.
        if (marker == null) {
            return false;
        }
        if (marker.getJourneyParams() == null || marker.getJourneyParams().getJourney() == null) {
            return false;
        }
        MatchingJourney journey = marker.getJourneyParams().getJourney();
        boolean showLine = (infoFlags & 1) == 1;
        // The delay is shown only when bit 2 is set and a next stop exists.
        boolean showDelay = (infoFlags & 2) == 2 && journey.getNextStop() != null;
        boolean isChanged = false;
        // Drops any existing line 2 text when it changes or the delay is no longer requested; a
        // missing next stop keeps the old delay.
        String newLineText = (showLine) ? journey.getIcon().shortText : null;
        String newTimeText = ((infoFlags & 2) == 2) ? line2Text : null;
        if (newTimeText == null) {
            rtArrivalTime = -1;
        }
        if (showDelay) {
            Stop nextStop = journey.getNextStop();
            int newDelay = nextStop.getRtArrivalTime();
            int newArrTime = nextStop.getArrivalTime();
            // A real-time arrival of -1 or a negative scheduled time leaves the current delay text
            // as it is.
            if (newDelay != -1 && newArrTime >= 0) {
                if (displayMode == MainConfig.DelayedTimeFormat.REAL_ICON) {
                    // On first real delay init text.
                    newTimeText = "1";
                } else {
                    // These three values are cached in fields so that the formatter runs only when
                    // one of them differs from the last call.
                    int newArrDelayColor = nextStop.getArrivalDelayColor();

                    // Only format again when the values changed.
                    if (rtArrivalTime != newDelay ||
                            arrivalTime != newArrTime ||
                            lastDelayColor != newArrDelayColor) {
                        rtArrivalTime = newDelay;
                        arrivalTime = newArrTime;
                        lastDelayColor = newArrDelayColor;
                        RealtimeFormatter realtimeFormatter = new RealtimeFormatter(this.context);
                        newTimeText = realtimeFormatter.getDelayAsString(newDelay, newArrTime, false);
                        line2Color = realtimeFormatter.getDelayColor(newArrDelayColor, AppConstants.calculateDelay(newDelay, newArrTime), "livemap");
                    }
                }
            }
        }
        if (!TextUtils.equals(newLineText, line1Text)) {
            if (newLineText != null) {
                // The name is measured, then its right edge is widened to the minimum; for
                // example, text 25 wide with a minimum of 40 gains 15.
                textPaint.getTextBounds(newLineText, 0, newLineText.length(), line1Bounds);
                if (line1Bounds.width() < minLine1Width) {
                    line1Bounds.right += minLine1Width - line1Bounds.width();
                }
            } else {
                line1Bounds.set(0, 0, 0, 0);
            }
            isChanged = true;
        }
        line1Text = newLineText;
        if (!TextUtils.equals(newTimeText, line2Text)) {
            if (newTimeText != null) {
                if (displayMode == MainConfig.DelayedTimeFormat.REAL_ICON) {
                    // Loaded at most once for all drawers; if loading fails, line2Bounds keeps its
                    // earlier size.
                    if (stboardIcon == null) {
                        stboardIcon = GraphicUtils.getBitmapOrNull(context, R.drawable.haf_rt_stboard);
                    }
                    if (stboardIcon != null) {
                        line2Bounds.set(0, 0, stboardIcon.getWidth(), stboardIcon.getHeight());
                    }
                } else {
                    textPaint.getTextBounds(newTimeText, 0, newTimeText.length(), line2Bounds);
                }
                if (line2Bounds.width() < minLine2Width) {
                    line2Bounds.right += minLine2Width - line2Bounds.width();
                }
            } else {
                line2Bounds.set(0, 0, 0, 0);
            }
            isChanged = true;
        }
        line2Text = newTimeText;
        // Colours are refreshed on every call but do not set isChanged.
        StyledProductIcon icon = journey.getIcon();
        line1Color = icon.textColor;
        productColor = icon.backgroundColor;
        if (productColor == 0x0) {
            // A journey icon without a background colour gets the fallback signet colour.
            productColor = context.getResources().getColor(R.color.haf_livemap_signet_product_fallback);
        }
        return isChanged;
    }

    public boolean isEmpty() {
        // Decided from the measured bounds rather than the texts; Rect.isEmpty is true when the
        // width or height is zero or less.
        return (line2Bounds == null || line2Bounds.isEmpty()) && (line1Bounds == null || line1Bounds.isEmpty());
    }
}
