/*
 * Pairs a drawable with a string key, and the key alone decides equality and hashing. A missing
 * key is replaced by one built from the current time and a random int. The drawable's bounds are
 * set to its intrinsic size when it is wrapped.
 */
package app.talnolor;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Random;

public final class Avatar {
    @NonNull
    public final String pictureKey;

    @NonNull
    public final Drawable picture;

    public Avatar(@Nullable String pictureKey, @NonNull Drawable picture) {
        // Two keyless avatars get different generated keys unless both time and random value
        // collide.
        this.pictureKey = pictureKey != null ? pictureKey :
                "avatarPicture" + System.currentTimeMillis() + ":" + new Random().nextInt();
        this.picture = picture;
        picture.setBounds(0, 0, picture.getIntrinsicWidth(), picture.getIntrinsicHeight());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Avatar && ((Avatar) obj).pictureKey.equals(pictureKey);
    }

    @Override
    public int hashCode() {
        return pictureKey.hashCode();
    }

    public Avatar() {
        throw null;
    }
}
