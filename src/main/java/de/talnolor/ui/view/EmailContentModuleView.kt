/*
 * Shows a location's "MA" property as a clickable email link with an email icon. The autolink mask
 * set at creation applies whenever bindLocation sets the text, and the resulting visibility is the
 * bind result.
 */
package de.talnolor.ui.view

import android.content.Context
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.View
import androidx.core.view.isVisible
import de.talnolor.common.R
import de.talnolor.data.Location

class EmailContentModuleView(context: Context, attrs: AttributeSet?) :
    TextIconContentModuleView(context, attrs, 0) {

    init {
        setImage(R.drawable.haf_attr_msp_email, R.string.haf_content_template_email_descr)

        titleView.autoLinkMask = Linkify.EMAIL_ADDRESSES
        titleView.setLinksClickable(true)
    }

    override fun bindLocation(location: Location): Boolean {
        val email = location.contentStyle?.properties?.get("MA")

        setTextAndVisibility(email)
        titleView.setFocusable(View.NOT_FOCUSABLE)

        return isVisible
    }
}
