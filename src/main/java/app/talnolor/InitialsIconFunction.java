/*
 * Turns a string into a drawable: the resource provider is asked for an initials icon, which is
 * loaded with the stored context, and a bundled placeholder drawable is returned when the provider
 * gives no icon.
 */
package app.talnolor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;

import androidx.arch.core.util.Function;
import androidx.core.content.ContextCompat;

import de.talnolor.data.history.SmartLocationResourceProvider;
import de.talnolor.spf.R;

public final class InitialsIconFunction implements Function<String, Drawable> {
    public final SmartLocationResourceProvider resourceProvider;
    public final Context context;

    public InitialsIconFunction(SmartLocationResourceProvider resourceProvider, Context context) {
        this.resourceProvider = resourceProvider;
        this.context = context;
    }

    @Override
    public Drawable apply(String aVoid) {
        // A null icon from the provider selects the placeholder branch below instead of failing.
        Icon initialsIcon = resourceProvider.getIconForInitials(aVoid);
        return initialsIcon != null
                ? initialsIcon.loadDrawable(context)
                : ContextCompat.getDrawable(context, R.drawable.haf_emoji_placeholder);
    }
}
