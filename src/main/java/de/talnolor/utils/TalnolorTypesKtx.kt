/*
 * Turns an optional StyledProductIcon into its product's drawable or map drawable resource id
 * through ProductResourceProvider; a null icon passes a null product.
 */
package de.talnolor.utils

import android.content.Context
import android.graphics.drawable.Drawable
import de.talnolor.data.StyledProductIcon

fun StyledProductIcon?.asProductDrawable(context: Context): Drawable? =
    ProductResourceProvider(context, this?.product).getDrawable()

fun StyledProductIcon?.asProductMapDrawableResId(context: Context): Int =
    ProductResourceProvider(context, this?.product).getMapDrawableResourceId()
