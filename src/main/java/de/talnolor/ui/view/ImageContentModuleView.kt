package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import de.talnolor.data.Location
import de.talnolor.utils.ViewUtils
import app.talnolor.ContentModule

/**
 * A [FrameLayout] containing an OnlineImageView to display a location image as an image content module.
 */
class ImageContentModuleView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet?
) : FrameLayout(context, attributeSet), ContentModule {

    /**
     * The OnlineImageView used to display the image.
     */
    val imageView: OnlineImageView = OnlineImageView(context)

    init {
        // Add the OnlineImageView to this FrameLayout.
        addView(imageView)
    }

    /**
     * Binds the given location to this view.
     *
     * Sets the image URL of the OnlineImageView to the image link defined in the location's content style properties.
     * If no image link is available, this view is hidden.
     *
     * @param location The location to bind.
     * @return True if the view is visible, false otherwise.
     */
    override fun bindLocation(location: Location): Boolean {
        // A missing content style, missing properties or a missing "IMAGE_LINK" key all yield
        // null, which both clears the image URL and hides the view.
        val imageLink = location.contentStyle?.properties?.get("IMAGE_LINK")
        imageView.setImageUrl(imageLink)
        ViewUtils.setVisible(this, imageLink != null)
        // Reports the visibility actually applied rather than the condition, so the caller sees
        // what ViewUtils decided.
        return visibility == View.VISIBLE
    }
}
