package de.talnolor.ui.view

import android.content.Context
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.View
import de.talnolor.common.R
import de.talnolor.data.Location

/**
 * A [TextIconContentModuleView] with telephone image and configuration for links.
 *
 * @param context The Context to be used with this view.
 * @param attrs The attribute set which defines the layout.
 */
class PhoneContentModuleView(
    context: Context, attrs: AttributeSet?
) : TextIconContentModuleView(context, attrs, 0) {
    /**
     * Initializes the PhoneContentModuleView class with the telephone image and content template phone description.
     */
    init {
        setImage(R.drawable.haf_attr_msp_phone, R.string.haf_content_template_phone_descr)
        // Phone numbers in the text are turned into links, and taps open them.
        titleView.autoLinkMask = Linkify.PHONE_NUMBERS
        titleView.linksClickable = true
    }

    /**
     * Binds the given location to this content module.
     *
     * @param location The location to bind.
     * @return Whether the view should be visible.
     */
    override fun bindLocation(location: Location): Boolean {
        // The "TE" property supplies the number; null hides the module.
        setTextAndVisibility(location.contentStyle?.properties?.get("TE"))
        titleView.apply {
            // Set after the text because setting text with autolinks can make the view focusable
            // again.
            focusable = View.NOT_FOCUSABLE
        }
        // Visibility is read back after binding, since the value returned by setTextAndVisibility
        // is ignored.
        return visibility == View.VISIBLE
    }
}
