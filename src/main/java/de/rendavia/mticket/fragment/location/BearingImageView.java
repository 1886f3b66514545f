/*
 * Draws its image rotated by a bearing given in radians and scaled so that the drawable's longer
 * side fits the view's shorter side. The image matrix is rebuilt when setBearing is called and
 * when layout changes the view's bounds, and nothing is applied before the view has a nonzero
 * size.
 */
package de.rendavia.mticket.fragment.location;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class BearingImageView extends AppCompatImageView {

    private float bearing;
    private Matrix matrix = new Matrix();

    public BearingImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public BearingImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BearingImageView(final Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    private void updateMatrix() {
        final int height = getHeight();
        final int width = getWidth();

        if (width > 0 && height > 0) {
            final Matrix matrix = this.matrix;
            final Drawable drawable = getDrawable();
            final int drawableWidth = drawable.getIntrinsicWidth();
            final int drawableHeight = drawable.getIntrinsicHeight();

            // Configure rotation
            matrix.setRotate(((float) Math.toDegrees(bearing) + 720.0f) % 360.0f, drawableWidth / 2, drawableHeight / 2);

            // Configure scaling
            final float scaling = Math.min((float) width, (float) height) / Math.max((float) drawableWidth, (float) drawableHeight);
            // Scaling follows the rotation about the drawable's centre. For example, a 100x200
            // view with a 50x40 drawable gives min 100 / max 50 = 2.
            matrix.postScale(scaling, scaling);

            setImageMatrix(matrix);
        }
    }

    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Only bound changes rebuild the matrix here, which applies a bearing that was set before
        // layout.
        if (changed) {
            updateMatrix();
        }
    }

    public void setBearing(final float bearing) {
        this.bearing = bearing;
        updateMatrix();
    }
}
