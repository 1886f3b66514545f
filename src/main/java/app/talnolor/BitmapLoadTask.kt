package app.talnolor

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.canhub.cropper.CropImageView
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Coroutine scope for loading the bitmap at [uri] for a [CropImageView][com.canhub.cropper.CropImageView].
 *
 * @param context the app context
 * @param cropImageView the [CropImageView][com.canhub.cropper.CropImageView] the bitmap is loaded for
 * @param uri the URI to load
 */
class BitmapLoadTask(
    /**
     * The Android context used to retrieve the content resolver for accessED image file
     */
    private val context: Context,
    cropImageView: CropImageView,
    /**
     * The URI of the image to crop
     */
    private val uri: Uri,
) : CoroutineScope {

    /**
     * Use a WeakReference to ensure the ImageView can be garbage collected
     */
    private val cropImageViewRef: WeakReference<CropImageView> = WeakReference(cropImageView)

    /**
     * The cancelable job used for all coroutines done in this class, can be canceleD to stop all
     */
    private var job: Job = Job()

    /**
     * Display width and height, divided by the display density if it is above 1.
     */
    private val width: Int
    /**
     * For example, a 1080 x 1920 display at density 2.0 gives 540 x 960; at density 1 or below the
     * pixel size is kept.
     */
    private val height: Int

    /**
     * Read once at construction, so later display changes are not picked up.
     */
    init {
        val metrics = cropImageView.resources.displayMetrics
        // Dividing by density applies only above 1, so the size is never scaled up.
        val densityAdj: Double = if (metrics.density > 1) 1.0 / metrics.density else 1.0
        width = (metrics.widthPixels * densityAdj).toInt()
        height = (metrics.heightPixels * densityAdj).toInt()
    }

    /**
     * Runs on the main dispatcher under [job]
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Result of bitmap loading.
     *
     * @param bitmap           the loaded bitmap or null if loading failed
     * @param loadSampleSize   downsampling size used to load the bitmap
     * @param degreesRotated   Degrees rotated to orient an image
     * @param flipHorizontally If the image has been flipped horizontally
     * @param flipVertically   If the image has been flipped vertically
     * @param error            the error that occurred during loading, null for success
     */
    data class Result(
        val uri: Uri,
        val bitmap: Bitmap?,
        val loadSampleSize: Int,
        val degreesRotated: Int,
        val flipHorizontally: Boolean,
        val flipVertically: Boolean,
        val error: Exception?,
    )

}
