/*
 * Shows a point-of-interest location. The inflated layout supplies a description text and five
 * text-and-icon modules. The base class binds those modules in the listed order, and this view
 * then fills the description from the location's "BT" content property.
 */
package de.talnolor.ui.view

import android.view.LayoutInflater
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.core.view.isVisible
import de.talnolor.common.R
import de.talnolor.data.Location
import de.talnolor.utils.ViewUtils
import app.talnolor.SearchHelper

class ContentTemplatePoiView(context: ComponentActivity) : ContentTemplateView(context) {

    private val descriptionText: TextView
    private val contentViews: List<TextIconContentModuleView>

    init {
        LayoutInflater.from(context).inflate(R.layout.haf_view_content_template_poi, this, true)

        descriptionText = findViewById(R.id.haf_content_module_description)
        contentViews = listOf(
            findViewById(R.id.haf_content_module_address),
            findViewById(R.id.haf_content_module_website),
            findViewById(R.id.haf_content_module_email),
            findViewById(R.id.haf_content_module_phone),
            findViewById(R.id.haf_content_module_hours)
        )
    }

    override fun getContentModules(): List<TextIconContentModuleView> {
        return contentViews
    }

    /**
     * Reports content when any module bound by the base class or the description became visible,
     * so a location that has only a description still counts as having content.
     */
    override fun bindLocation(location: Location, tariffHandler: SearchHelper): Boolean {
        val result = super.bindLocation(location, tariffHandler)

        ViewUtils.setTextAndVisibility(
            descriptionText,
            location.contentStyle?.properties?.get("BT")
        )

        return result || descriptionText.isVisible
    }
}
