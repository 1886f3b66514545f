/*
 * Connects an image cropper to a caller that only wants a Drawable. The constructor wraps the
 * ImageCallback in PhotoCallbackAdapter and hands it to the new ImageCropper held in cropper.
 * Bitmaps the cropper reports are turned into drawables for the callback, and errors become a long
 * toast.
 */
package app.talnolor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.Toast
import androidx.activity.result.ActivityResultCaller
import de.talnolor.spf.R
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.ImageCropper
import de.talnolor.utils.PhotoCallback
import de.talnolor.utils.UiUtils

class ImageCropLauncher(activityResultCaller: ActivityResultCaller, context: Context, onImageCallback: ImageCallback) {

    interface ImageCallback {
        fun onImageReady(drawable: Drawable)
    }

    val cropper: ImageCropper

    init {
        val photoCallback = PhotoCallbackAdapter(onImageCallback, context)
        this.cropper = ImageCropper(context, activityResultCaller, photoCallback)
    }

    class PhotoCallbackAdapter(
        private val callback: ImageCallback,
        private val context: Context
    ) : PhotoCallback {

        /**
         * A null bitmap is dropped without calling the callback or showing an error.
         */
        override fun onPhotoTaken(bitmap: Bitmap?) {
            if (bitmap != null) {
                val drawable = GraphicUtils.toDrawable(bitmap, context)
                callback.onImageReady(drawable)
            }
        }

        /**
         * The error code is not inspected, so every error shows the same message.
         */
        override fun onPhotoError(errorCode: PhotoCallback.ErrorCode) {
            UiUtils.showToast(context, R.string.haf_takemethere_photo_error, Toast.LENGTH_LONG)
        }

    }

}
