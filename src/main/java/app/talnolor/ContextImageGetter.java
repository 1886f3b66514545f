/*
 * Supplies images for Html text by resolving each img source through AttributeResourceProvider in
 * the held context.
 */
package app.talnolor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import de.talnolor.utils.AttributeResourceProvider;

public final class ContextImageGetter implements Html.ImageGetter
{
    public final Context context;

    public ContextImageGetter( Context context )
    {
        this.context = context;
    }

    @Override
    public Drawable getDrawable( String source )
    {
        Drawable drawable = new AttributeResourceProvider( context, source ).getDrawable();
        // Html sizes the image from the drawable's bounds, so they are set to its intrinsic size.
        drawable.setBounds( 0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() );
        return drawable;
    }
}
