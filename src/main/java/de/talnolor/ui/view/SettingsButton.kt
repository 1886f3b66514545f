/*
 * A settings row that inflates its own layout and then fills icon, title and description from XML
 * attributes through the same setters code uses. Each child view is found by id on first access
 * and cached, and every accessor tolerates a missing view by doing nothing or returning null. The
 * description and status views hide themselves when they have no text, and the status text is
 * coloured by a positive or negative flag.
 */
package de.talnolor.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.use
import de.talnolor.android.R
import de.talnolor.utils.ViewUtils

open class SettingsButton : ConstraintLayout {
    // iconView may be null
    private val iconView by lazy(IconViewProvider())

    // titleView may be null
    private val titleView by lazy(TitleViewProvider())
    private val descriptionView by lazy(DescriptionViewProvider())
    private val statusView by lazy(StatusViewProvider())

    private val dividerView by lazy(DividerViewProvider())

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        // Inflation must come before any property is touched: the lazy lookups would otherwise
        // find nothing and cache null for good.
        LayoutInflater.from(context).inflate(R.layout.haf_view_settings_button, this, true)

        if (attrs != null) {
            // `use` recycles the TypedArray after the block; an attribute missing from the tag
            // comes back as null and clears the matching view.
            context.theme.obtainStyledAttributes(attrs, R.styleable.SettingsButton, 0, 0).use { styledAttrs ->
                icon = styledAttrs.getDrawable(R.styleable.SettingsButton_icon)
                title = styledAttrs.getText(R.styleable.SettingsButton_title)
                // With no description attribute this sets null, which hides the description view
                // through the setter below.
                description = styledAttrs.getText(R.styleable.SettingsButton_description)
            }
        }
    }

    var title: CharSequence?
        get() = titleView?.text
        set(value) {
            // Only the text changes; an empty title leaves the view visible, unlike description.
            titleView?.text = value
        }

    var description: CharSequence?
        get() = descriptionView?.text
        set(value) {
            descriptionView?.let {
                it.text = value
                // Null and "" both count as empty, so either hides the view and any other text
                // shows it.
                ViewUtils.setVisible(it, !TextUtils.isEmpty(value))
            }
        }

    var isDividerVisible: Boolean
        get() {
            // False when the divider is missing as well as when it is hidden in any way other than
            // VISIBLE.
            return dividerView?.visibility == View.VISIBLE
        }
        set(value) {
            dividerView?.let { ViewUtils.setVisible(it, value) }
        }


    var icon: Drawable?
        get() = iconView?.drawable
        set(value) {
            iconView?.setImageDrawable(value)
        }

    /**
     * A resource id of 0 means no status: the text is cleared and the view hidden, though the
     * colour is still set. For example, setStatus(0, true) leaves an empty, hidden view with the
     * "on" colour.
     */
    fun setStatus(@StringRes statusResId: Int, isPositive: Boolean) {
        statusView?.let {
            it.text = if (statusResId == 0) null else it.context.getString(statusResId)
            it.setTextColor(
                ContextCompat.getColor(
                    it.context,
                    if (isPositive) de.talnolor.spf.R.color.haf_permission_on else de.talnolor.spf.R.color.haf_permission_off
                )
            )
            ViewUtils.setVisible(it, statusResId != 0)
        }
    }

    // cached views and lazy loading
    private inner class IconViewProvider : () -> ImageView? {
        /**
         * If the id is not in the inflated layout this returns null, and lazy keeps that null
         * without looking again.
         */
        override fun invoke(): ImageView? {
            return findViewById(R.id.settings_button_icon)
        }
    }

    private inner class TitleViewProvider : () -> TextView? {
        override fun invoke(): TextView? {
            return findViewById(R.id.settings_button_title)
        }
    }

    private inner class DescriptionViewProvider : () -> TextView? {
        override fun invoke(): TextView? {
            return findViewById(R.id.settings_button_description)
        }
    }

    private inner class StatusViewProvider : () -> TextView? {
        override fun invoke(): TextView? {
            return findViewById(R.id.settings_button_status)
        }
    }
    private inner class DividerViewProvider : () -> View? {
        override fun invoke(): View? {
            // The divider id comes from a different R class than the other child views.
            return findViewById(de.talnolor.spf.R.id.divider_bottom)
        }
    }
}
