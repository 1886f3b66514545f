/*
 * Holder for a cached image. The id is fixed at construction, while the required name and the
 * optional description and bitmap are public fields that stay reassignable.
 */
package app.talnolor;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CachedImage {
    public final long id;
    @NonNull
    public String name;
    @Nullable
    public String description;
    @Nullable
    public Bitmap bitmap;

    public CachedImage(long id, @NonNull String name, @Nullable String description, @Nullable Bitmap bitmap) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.bitmap = bitmap;
    }
}
