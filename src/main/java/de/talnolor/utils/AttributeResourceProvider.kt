package de.talnolor.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.talnolor.Attribute
import java.util.Locale

/**
 * Text and icon of a journey attribute (e.g. "bicycles carried"): the icon is the drawable named
 * haf_attr_<attribute code in lower case>.
 */
class AttributeResourceProvider(val context: Context, val code: String?, val text: String?) {

    constructor(context: Context, attribute: Attribute) : this(context, attribute.id, attribute.text)

    /** For an attribute known only by its code (e.g. from an image tag in a text). */
    constructor(context: Context, code: String?) : this(context, code, code)

    private val iconRes: Int by lazy {
        if (code.isNullOrEmpty()) 0
        else GraphicUtils.getDrawableResByName(context, "haf_attr_" + code.lowercase(Locale.ROOT))
    }

    fun hasAttributeIcon(): Boolean = iconRes != 0

    /** The attribute's icon; an empty (transparent) drawable when there is none. */
    fun getDrawable(): Drawable =
        (if (iconRes != 0) ContextCompat.getDrawable(context, iconRes) else null) ?: ColorDrawable(Color.TRANSPARENT)
}
