package app.talnolor;

import android.graphics.Matrix;
import android.util.Property;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * Convenience class for getting and setting the source matrix of a {@link android.widget.ImageView}
 */
public final class ImageMatrixProperty extends Property<ImageView, Matrix> {
    /**
     * One matrix is reused for every get, so callers must copy the result if they need to keep it
     * past the next call.
     */
    public final Matrix cachedMatrix = new Matrix();

    public ImageMatrixProperty() {
        super(Matrix.class, "imageMatrixProperty");
    }

    /**
     * A simple setter for properties, does nothing else than set the value.
     */
    @Override
    public void set(@NonNull ImageView object, @NonNull Matrix value) {
        // The given matrix is passed straight to the view.
        object.setImageMatrix(value);
    }

    @NonNull
    @Override
    public Matrix get(@NonNull ImageView object) {
        cachedMatrix.set(object.getImageMatrix());
        return cachedMatrix;
    }
}
