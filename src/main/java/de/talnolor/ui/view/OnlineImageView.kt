package de.talnolor.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.talnolor.common.R
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.concurrency.ControlledRunner
import app.talnolor.ImageCache
import app.talnolor.downloadBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * This is the OnlineImageView class used to load and display online images.
 *
 * @param context The context used to create the OnlineImageView.
 * @param attrs The AttributeSet used to customize the OnlineImageView.
 * @param defStyleAttr The default style attribute.
 *
 * This class inherits from AppCompatImageView.
 */
class OnlineImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * The coroutine scope of the view tree's lifecycle owner.
     */
    private var lifecycleScope: LifecycleCoroutineScope? = null

    /**
     * The URL of the image to be loaded.
     */
    internal var imageUrl: String? = null

    /**
     * A flag to indicate whether an image load has been requested.
     */
    internal var loadPending: Boolean = false

    /**
     * A weak reference to a function that takes no arguments and returns a Drawable object.
     */
    internal var targetRef: WeakReference<Function0<out Drawable>?> = WeakReference(null)

    /**
     * A runner that controls the execution of image loading tasks.
     */
    internal val imageRunner = ControlledRunner<Drawable?>()

    /**
     * The maximum width of the downloaded image.
     */
    private var maxDownloadWidth: Int = -1

    /**
     * The maximum height of the downloaded image.
     */
    private var maxDownloadHeight: Int = -1

    /**
     * The cache behavior to use for loading the image.
     */
    var cacheBehaviour: ImageCache.CacheBehaviour = ImageCache.CacheBehaviour.ENABLED

    /**
     * A flag to indicate whether the image should be resized.
     */
    @Volatile
    var resizeBitmap: Boolean = false

    init {
        // Obtain attributes from XML layout
        context.theme.obtainStyledAttributes(
            attrs, R.styleable.OnlineImageView, 0, 0
        ).apply {
            try {
                // Runs before the view is attached, so with no lifecycle scope yet it only records
                // the URL and marks the load as pending.
                setImageUrl(getString(R.styleable.OnlineImageView_imageUrl))
                resizeBitmap = getBoolean(R.styleable.OnlineImageView_resizeBitmap, false)
                maxDownloadWidth = getDimensionPixelSize(R.styleable.OnlineImageView_maxDownloadWidth, -1)
                maxDownloadHeight = getDimensionPixelSize(R.styleable.OnlineImageView_maxDownloadHeight, -1)
                // The XML enum value indexes CacheBehaviour directly; 2 is used when the attribute
                // is absent, and an out-of-range value throws.
                cacheBehaviour = ImageCache.CacheBehaviour.values()[getInt(R.styleable.OnlineImageView_caching, 2)]
            } finally {
                // TypedArray must be recycled even if reading an attribute throws.
                recycle()
            }
        }
    }

    /**
     * Called when the view is attached to a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The lifecycle scope is resolved only once the view is in a tree; before that setImageUrl
        // cannot start a load.
        lifecycleScope = findViewTreeLifecycleOwner()?.lifecycleScope
        // Replays a load requested while detached, using the most recently set URL.
        if (loadPending) {
            loadPending = true
            launchLoad(imageUrl)
        }
    }

    /**
     * Loads an image into the OnlineImageView.
     *
     * @param imageUrl The URL of the image to load.
     * @param target A function that takes no arguments and returns a Drawable object.
     */
    @JvmOverloads
    fun setImageUrl(imageUrl: String?, target: Function0<out Drawable>? = null) {
        this.imageUrl = imageUrl
        // The target is held weakly so this view does not keep it alive.
        this.targetRef = WeakReference(target)
        loadPending = true
        // With no scope yet the load waits for onAttachedToWindow; each call launches a new load,
        // and a result whose URL is no longer the current one is discarded.
        launchLoad(imageUrl)
    }

    private fun launchLoad(url: String?) {
        lifecycleScope?.launch(Dispatchers.Main) {
            val drawable = loadDrawable(url)
            if (imageUrl == url) {
                setImageDrawable(drawable)
            }
        }
    }

    /**
     * A companion object with a helper function for loading images.
     */
    companion object {
        /**
         * Loads an image from the specified URL and returns a Drawable object.
         *
         * @param imageUrl The URL of the image to load.
         * @return A Drawable object representing the loaded image, or null if an error occurred.
         */
        internal suspend fun OnlineImageView.loadDrawable(imageUrl: String?): Drawable? {
            // Without resizing, -1 is passed for no limit; with resizing, the XML maximum wins,
            // otherwise the current view size is used, which is 0 before layout.
            val width = if (this.resizeBitmap) if (maxDownloadWidth > -1) maxDownloadWidth else this.width else -1
            val height = if (this.resizeBitmap) if (maxDownloadHeight > -1) maxDownloadHeight else this.height else -1
            val cacheBehaviour = this.cacheBehaviour

            val image = imageUrl.downloadBitmap(
                cacheBehaviour, width, height
            ).getOrNull() ?: return null
            return GraphicUtils.toDrawable(image, context)
        }
    }
}
