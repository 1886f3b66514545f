package de.talnolor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;

import app.talnolor.RouteStep;
import app.talnolor.Message;

/**
 * Icons of messages: the drawable named by the message (haf_&lt;iconName&gt;), else the icon of its
 * style (a warning for critical messages, an info sign for the others).
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    @DrawableRes
    public static int getMessageIconResIdByType(@NonNull Context context, @NonNull Message message) {
        int res = TextUtils.isEmpty(message.getIconName()) ? 0
                : GraphicUtils.getDrawableResByName(context, "haf_" + message.getIconName());
        if (res != 0) {
            return res;
        }
        return message.getStyleType() == TalnolorDataTypes.MessageStyleType.CRITICAL
                ? R.drawable.haf_action_warning : R.drawable.haf_ic_options_info;
    }

    /** A drawable of its own (bounds may be set) for the message's icon. */
    @NonNull
    public static Drawable getMessageIconByType(@NonNull Context context, @NonNull Message message) {
        return ContextCompat.getDrawable(context, getMessageIconResIdByType(context, message)).mutate();
    }

    /** The manoeuvre icon of a route step (haf_&lt;iconRes&gt;), or null where it names none that the app has. */
    @Nullable
    public static Drawable getNavigationIcon(@NonNull Context context, @NonNull RouteStep step) {
        int res = TextUtils.isEmpty(step.getIconRes()) ? 0
                : GraphicUtils.getDrawableResByName(context, "haf_" + step.getIconRes());
        return res == 0 ? null : ContextCompat.getDrawable(context, res);
    }
}
