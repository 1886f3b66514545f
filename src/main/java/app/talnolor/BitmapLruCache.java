/*
 * Memory-bounded cache of BitmapDrawables, sized in kilobytes. It is capped at about one seventh
 * of the app's heap class. Each bitmap that leaves the cache is copied and offered to the shared
 * BitmapRecycler as a soft reference. The cache limit from getCacheSize and the entry weights from
 * sizeOf are both in kilobytes, so the two must keep the same unit.
 */
package app.talnolor;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import java.lang.ref.SoftReference;

public final class BitmapLruCache extends LruCache {
    public BitmapRecycler pool;

    public BitmapLruCache(Context context, BitmapRecycler bitmapRecycler) {
        super(getCacheSize(context));
        this.pool = bitmapRecycler;
    }

    /**
     * The heap size in megabytes comes from the large memory class when the manifest's large-heap
     * flag is set, and from the normal memory class otherwise.
     */
    private static int getCacheSize(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        // ApplicationInfo.FLAG_LARGE_HEAP
        int i = (context.getApplicationInfo().flags & 1048576) != 0 ? 1 : 0;
        int memoryClass = activityManager.getMemoryClass();
        int i2 = i != 0 ? activityManager.getLargeMemoryClass() : memoryClass;
        // Converts megabytes to kilobytes and takes a seventh. For example, a 256 MB class gives
        // 256 * 1024 / 7 = 37449 KB.
        return i2 * 1024 / 7;
    }

    /**
     * Runs on both eviction and replacement. A mutable ARGB_8888 copy of the outgoing bitmap goes
     * into the recycler's list, not the bitmap itself. When the pool is null, or the drawable has
     * no bitmap, nothing is offered.
     */
    @Override
    public final void entryRemoved(boolean z, @NonNull Object obj, @NonNull Object obj2, Object obj3) {
        CacheKey key = (CacheKey) obj;
        BitmapDrawable drawable = (BitmapDrawable) obj2;
        super.entryRemoved(z, key, drawable, (BitmapDrawable) obj3);
        if (this.pool != null && drawable.getBitmap() != null) {
            BitmapRecycler recycler = this.pool;
            Bitmap copy = drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            if (copy != null) {
                recycler.bitmaps.add(new SoftReference<>(copy));
            }
        }
    }

    @Override
    public final int sizeOf(@NonNull Object obj, Object obj2) {
        CacheKey key = (CacheKey) obj;
        BitmapDrawable drawable = (BitmapDrawable) obj2;
        // The weight is in whole kilobytes, to match the limit. Integer division means a bitmap
        // under 1024 bytes weighs 0 and does not count toward the limit.
        return drawable.getBitmap().getAllocationByteCount() / 1024;
    }
}
