/*
 * Base for content templates that bind a location into a set of content modules and an optional
 * tariff button with a divider. Subclasses supply the modules, button and divider by overriding
 * the getters, which default to none here.
 */
package de.talnolor.ui.view

import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import de.talnolor.data.Location
import de.talnolor.utils.ViewUtils
import app.talnolor.ContentModule
import app.talnolor.SearchHelper
import app.talnolor.TariffClickListener

abstract class ContentTemplateView @JvmOverloads constructor(
    context: ComponentActivity,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    init {
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    open fun getContentModules(): List<ContentModule> {
        return emptyList()
    }

    open fun getDividerView(): View? {
        return null
    }

    open fun getExternalButton(): Button? {
        return null
    }

    /**
     * Every module is bound before any result is checked. Calling any directly would stop at the
     * first module that shows content and leave later ones unbound.
     */
    open fun bindLocation(location: Location, tariffHandler: SearchHelper): Boolean {
        val contentShown = getContentModules().map {
            it.bindLocation(location)
        }.any { it }

        // When no tariff info is found, the button and divider keep their previous text and
        // visibility.
        tariffHandler.getTariffInfo(location.extCont, null)?.let {
            val text = it.info.text
            val b: Button? = this.getExternalButton()
            if (b != null) {
                b.text = text
                b.setOnClickListener(TariffClickListener(it, 1))
                ViewUtils.setVisible(b, !text.isNullOrEmpty())
            }
            ViewUtils.setVisible(this.getDividerView(), !text.isNullOrEmpty())
        }

        return contentShown || getExternalButton()?.visibility == View.VISIBLE
    }
}
