/*
 * Holds two CropImageView references for view binding: the main crop view and a preview.
 */
package app.talnolor;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.canhub.cropper.CropImageView;

public final class CropImageViewBinding implements ViewBinding {
    @NonNull
    public final CropImageView cropImageView;

    @NonNull
    public final CropImageView cropImagePreview;

    public CropImageViewBinding(@NonNull CropImageView cropImageView,
            @NonNull CropImageView cropImagePreview) {
        this.cropImageView = cropImageView;
        this.cropImagePreview = cropImagePreview;
    }

    @Override
    @NonNull
    public final View getRoot() {
        // The main crop view is returned as the root, so the preview is reachable only through its
        // own field.
        return cropImageView;
    }
}
