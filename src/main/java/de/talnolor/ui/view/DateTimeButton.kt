/*
 * Sets up the date/time button from two sources. App config flags give the initial visibility of
 * both icons. The styled attributes may then replace the date icon image, set the text appearance,
 * tint both icons and decide the date icon's final visibility. getBaseline exposes the text's
 * baseline, so the button can align with neighbouring views by baseline.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import de.talnolor.android.R
import de.talnolor.utils.ViewUtils
import app.talnolor.AppMainConfig

/**
 * Button showing a date/time text with an optional date icon and expand icon.
 */
class DateTimeButton(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private val textView: TextView?

    init {
        LayoutInflater.from(context).inflate(R.layout.haf_view_datetime_button, this, true)

        ViewUtils.setVisible(
            findViewById<View>(R.id.datetime_icon),
            AppMainConfig.instance.getBoolean("REQUEST_DATETIME_ICON_SHOW", false)
        )
        ViewUtils.setVisible(
            findViewById<View>(R.id.expand_icon),
            AppMainConfig.instance.getBoolean("DATETIME_EXPAND_ICON_SHOW", false)
        )
        textView = findViewById(R.id.datetime_text)

        val dateIcon = findViewById<ImageView>(R.id.datetime_icon)
        val expandIcon = findViewById<ImageView>(R.id.expand_icon)

        // The typed array is recycled in the finally block, so it is released even when applying
        // an attribute throws.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.DateTimeButton, 0, 0
        )
        try {
            val dateIconDrawable = typedArray.getDrawable(2)
            if (dateIconDrawable != null && dateIcon != null) {
                dateIcon.setImageDrawable(dateIconDrawable)
            }

            // A resource id of 0 means the attribute is absent, so the text keeps the appearance
            // from its layout.
            val textAppearanceId = typedArray.getResourceId(0, 0)
            if (textAppearanceId > 0 && textView != null) {
                textView.setTextAppearance(textAppearanceId)
            }

            typedArray.getColorStateList(1)
                ?.let { colors ->
                    dateIcon?.imageTintList = colors
                    expandIcon?.imageTintList = colors
                }

            // Index 3 overrides the earlier config-based visibility of the date icon. When that
            // attribute is absent, the same config flag applies again.
            ViewUtils.setVisible(
                dateIcon,
                typedArray.getBoolean(
                    3,
                    AppMainConfig.instance.getBoolean("REQUEST_DATETIME_ICON_SHOW", false)
                )
            )
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * Example: a text view at top 12 with baseline 30 gives a baseline of 42 within this layout.
     */
    override fun getBaseline(): Int {
        // Fall back to the default when there is no text view
        val textView = textView ?: return super.getBaseline()

        // Get the baseline y-coordinate of the textView within its parent.
        return textView.top + textView.baseline
    }

    fun setText(text: CharSequence) {
        textView?.text = text
    }

}
