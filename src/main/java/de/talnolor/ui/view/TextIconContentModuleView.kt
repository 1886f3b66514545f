/*
 * A vertical content module that inflates a text-and-icon layout into itself and shows its divider
 * only when the hasDivider attribute is true. Subclasses fill it through setTextAndVisibility,
 * which hides the whole module when there is no text, and setImage, which can also give the icon
 * an accessibility description.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import de.talnolor.common.R
import de.talnolor.utils.ViewUtils
import app.talnolor.ContentModule

abstract class TextIconContentModuleView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr), ContentModule {

    protected val titleView: TextView

    /**
     * Code-only constructor with defStyleAttr 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        inflate(context, R.layout.haf_view_content_module_text_icon, this)
        orientation = VERTICAL
        ViewUtils.process(attrs, context, R.styleable.TextIconContentModuleView) {
            // hasDivider defaults to false, so without the attribute the divider is hidden.
            ViewUtils.setVisible(findViewById(R.id.divider_module), it.getBoolean(R.styleable.TextIconContentModuleView_hasDivider, false))
        }
        // Assigned after inflation, since the TextView only exists once the layout is inflated.
        titleView = findViewById(R.id.text_content_module)
    }

    fun setTextAndVisibility(text: String?): Boolean {
        titleView.text = text
        // The whole module is hidden, not just the text: null or "" gives GONE and a return of
        // false.
        visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
        return visibility == VISIBLE
    }

    fun setImage(@DrawableRes drawableRes: Int, @StringRes accessibilityContentDescription: Int = 0) {
        findViewById<ImageView>(R.id.icon_content_module).run {
            setImageResource(drawableRes)
            // With the default 0, any earlier description and accessibility importance stay as
            // they were.
            if (accessibilityContentDescription != 0) {
                contentDescription = resources.getString(accessibilityContentDescription)
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            }
        }
    }
}
