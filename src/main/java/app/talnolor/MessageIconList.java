/*
 * Builds, from the messages of its source, a text of inline icons, the list of their drawable ids
 * and a joined content description, all filled once in the constructor.
 */
package app.talnolor;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.utils.ImageUtils;
import de.talnolor.utils.MessagingUtils;

import java.util.ArrayList;

public final class MessageIconList<T extends MessageSource> extends MessageIconSource<T> {
    
    public final ArrayList messageIcons = new ArrayList();
    public SpannableStringBuilder text = new SpannableStringBuilder();
    public SpannableStringBuilder contentDescription = new SpannableStringBuilder();
    
    public MessageIconList(@NonNull Context context, @Nullable MessageStyleContainer data, @Nullable T object) {
        super(context, data, object);
        messageIcons.clear();
        // Walks items as inherited from MessageIconSource; an empty list leaves all three results
        // empty.
        for (int i = 0; i < items.size(); ++i) {
            Message message = (Message) items.get(i);
            // Each message adds two characters, a plain space as separator and then a space drawn
            // as its icon, so two messages give a four-character text.
            text.append(" ");
            int iconRes = ImageUtils.getMessageIconResIdByType(this.context, message);
            // SPAN_EXCLUSIVE_EXCLUSIVE stops later appends from growing the icon span over the
            // next separator.
            text.append(" ", new DrawableResSpan(this.context, iconRes), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageIcons.add(iconRes);
            CharSequence contentDescriptionForMessage = MessagingUtils.getMessageContentDescription(this.context, message.getStyleType(),
                    MessagingUtils.getMessageLongText(message), false);
            // Empty descriptions are skipped so no bare separator appears; each kept one ends with
            // ';', so two give "A;B;".
            if (!TextUtils.isEmpty(contentDescriptionForMessage)) {
                contentDescription.append(contentDescriptionForMessage);
                contentDescription.append(";");
            }
        }
    }
    
    @NonNull
    @Override
    public final ArrayList getIconResIds() {
        return messageIcons;
    }
    
    @NonNull
    @Override
    public final SpannableStringBuilder getContentDescription() {
        return contentDescription;
    }
    
}
