package app.talnolor;

import android.content.Context;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * The info messages of an item shown as icons (MessageIconList): the item's messages that its
 * style mapping shows as info, with their icons and spoken description. StopLineView shows them
 * beside the stop's name.
 */
public abstract class MessageIconSource<T extends MessageSource> extends ResultItemBuilder<T> {

    public MessageIconSource(@NonNull Context context, @Nullable MessageStyleContainer data, @Nullable T object) {
        super(context, data, object);
    }

    /** The spoken description of the messages. */
    @NonNull
    public abstract SpannableStringBuilder getContentDescription();

    @Override
    public CharSequence getDescription() {
        return getContentDescription();
    }

    @NonNull
    @Override
    public ArrayList buildItems() {
        return items;
    }

    /** The messages as spoken text (the icons have no title of their own). */
    @NonNull
    @Override
    public SpannableStringBuilder buildTitle() {
        return new SpannableStringBuilder(getContentDescription());
    }
}
