/*
 * Lets a screen get a square photo from the camera or gallery, cropped through the CanHub cropper,
 * masked to a circle and reported through PhotoCallback. The constructor registers both launchers.
 * A camera request first checks CAMERA and goes through permissionLauncher when it is missing.
 * Both paths end in launchCropper, whose result flows through CallbackDispatcher to
 * handleCropResult. That method decodes the cropped content URI, masks it into a new bitmap and
 * calls onPhotoTaken, and it turns errors into onPhotoError codes.
 */
package de.talnolor.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ImageDecoder
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.core.content.ContextCompat
import com.canhub.cropper.CropImageView
import de.talnolor.common.R
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions as CropImageInput
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImage
import app.talnolor.PermissionOrFileChooserContract

class ImageCropper(
    context: Context,
    activityResultCaller: ActivityResultCaller,
    callback: PhotoCallback
) {
    private val appContext = context
    /**
     * Both launchers are registered while the object is built, so an ImageCropper must be created
     * before its ActivityResultCaller is started, as AndroidX rejects later registration.
     */
    private val cropLauncher = activityResultCaller.registerForActivityResult(CropImageContract(), CallbackDispatcher(this, callback))
    private val permissionLauncher = activityResultCaller.registerForActivityResult(PermissionOrFileChooserContract(0)) {
        // Every entry of the result map must be true, and a single denial reports
        // CAMERA_PERMISSION_MISSING. An empty map also passes, since all() holds when there are no
        // entries.
        if ((it as Map<*, *>).values.all { granted -> granted == true }) {
            launchCropper(otherApps = true, gallery = false)
        } else {
            callback.onPhotoError(PhotoCallback.ErrorCode.CAMERA_PERMISSION_MISSING)
        }
    }

    fun checkCameraPermissionTakePhotoAndCrop() {
        val permission = Manifest.permission.CAMERA
        val granted = ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_GRANTED

        if (granted) {
            launchCropper(otherApps = true, gallery = false)
        } else {
            permissionLauncher.launch(arrayOf(permission))
        }
    }

    fun chooseGalleryPhotoAndCrop() {
        launchCropper(otherApps = false, gallery = true)
    }

    private fun launchCropper(otherApps: Boolean, gallery: Boolean) {
        val toolbarColor = appContext.getColor(R.color.haf_actionbar_background)
        val toolbarTextColor = appContext.getColor(R.color.haf_actionbar_text)
        val backgroundColor = appContext.getColor(R.color.haf_background)
        val iconSize = appContext.resources.getDimensionPixelSize(R.dimen.haf_imagecropper_icon_size)
        // No source URI is given, so the cropper takes the image from whichever source the options
        // enable. The oval 1:1 crop uses RESIZE_INSIDE at iconSize by iconSize, so with an
        // iconSize of 96 px the output is asked to fit within 96x96.
        val input = CropImageInput(null,
            CropImageOptions(
                imageSourceIncludeGallery = gallery, imageSourceIncludeCamera = otherApps,
                cropShape = CropImageView.CropShape.OVAL, cornerShape = CropImageView.CropCornerShape.OVAL,
                fixAspectRatio = true, aspectRatioX = 1, aspectRatioY = 1,
                outputRequestWidth = iconSize, outputRequestHeight = iconSize,
                outputRequestSizeOptions = CropImageView.RequestSizeOptions.RESIZE_INSIDE,
                activityBackgroundColor = backgroundColor, toolbarColor = toolbarColor, toolbarTitleColor = toolbarTextColor
            )
        )
        cropLauncher.launch(input)
    }

    /**
     * Forwards the cropper's result to the photo callback.
     */
    private class CallbackDispatcher(private val imageCropper: ImageCropper, private val callback: PhotoCallback) : ActivityResultCallback<CropImageView.CropResult> {
        override fun onActivityResult(result: CropImageView.CropResult) {
            handleCropResult(imageCropper, callback, result)
        }
    }

    companion object {
        /**
         * Turns a cropper result into exactly one callback call: onPhotoError for failures,
         * otherwise onPhotoTaken with the masked bitmap or null. The ImageCropper is used only for
         * its context.
         */
        fun handleCropResult(imageCropper: ImageCropper, callback: PhotoCallback, result: CropImageView.CropResult) {
            // Any error in the result means no photo is delivered; a result that is also a
            // CropImage.CancelledResult counts as a user cancel, anything else as unknown.
            if (result.error != null) {
                if (result is CropImage.CancelledResult) {
                    callback.onPhotoError(PhotoCallback.ErrorCode.CANCELED_BY_USER)
                    return
                }
                callback.onPhotoError(PhotoCallback.ErrorCode.UNKNOWN)
                return
            }

            // On API 28 and later, the decoded bitmap is copied into a mutable RGBA_F16 bitmap so
            // it can be drawn through the software Canvas below. A successful result whose
            // uriContent is null throws at the !!.
            val resultBitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ImageDecoder.decodeBitmap(ImageDecoder.createSource(imageCropper.appContext.contentResolver, result.uriContent!!))
                    .copy(Bitmap.Config.RGBA_F16, true)
            } else {
                MediaStore.Images.Media.getBitmap(
                    imageCropper.appContext.contentResolver,
                    result.uriContent
                )
            }

            val bitmap = resultBitmap?.let {
                val width = it.width
                val height = it.height
                val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(output)

                val paint = Paint()
                paint.isAntiAlias = true

                canvas.drawARGB(0, 0, 0, 0)
                paint.color = 0xff424242.toInt()
                canvas.drawOval(RectF(0f, 0f, width.toFloat(), height.toFloat()), paint)

                // With SRC_IN the photo is kept only where the oval was drawn, so the oval acts as
                // a mask, the corners stay transparent and the paint colour itself never shows.
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                canvas.drawBitmap(it, 0f, 0f, paint)

                // The decoded source is recycled once drawn, so only output may be used
                // afterwards.
                it.recycle()

                output
            }
            callback.onPhotoTaken(bitmap)
        }
    }

}
