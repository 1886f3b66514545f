package app.talnolor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;

/**
 * The bubble of a live map train (NearbyJourneyMarker): its arrow, turned to the train's heading (rotation),
 * under its product icon.
 */
public final class LiveMapInfoBubble extends MapInfoBubble {
    @Nullable
    public Bitmap arrow;
    private final Matrix arrowMatrix = new Matrix();

    public LiveMapInfoBubble(Context context, GeoPoint location, String text, @Nullable Bitmap icon, @Nullable Bitmap arrow) {
        super(context, location, text, icon);
        this.arrow = arrow;
    }

    /** A new arrow (the selected or the plain one). */
    @Override
    public void onIconChanged(Bitmap icon) {
        arrow = icon;
    }

    @Override
    public void drawIcon(@NonNull Canvas canvas, @NonNull MapView mapView) {
        if (arrow != null) {
            mapView.projection.toPixels(location, screenPoint);
            arrowMatrix.setTranslate(screenPoint.x - arrow.getWidth() / 2f, screenPoint.y - arrow.getHeight() / 2f);
            arrowMatrix.postRotate(rotation - mapView.viewport.rotation, screenPoint.x, screenPoint.y);
            canvas.drawBitmap(arrow, arrowMatrix, iconPaint);
        }
        super.drawIcon(canvas, mapView);
    }
}
