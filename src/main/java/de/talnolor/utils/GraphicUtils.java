package de.talnolor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

/**
 * Helpers for drawables and bitmaps: lookup by resource name, conversion, scaling, masking.
 */
public final class GraphicUtils {
    private GraphicUtils() {
    }

    /** The id of the drawable resource called name, or 0 if there is none. */
    public static int getDrawableResByName(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** The id of the drawable resource called name, or defaultResId if there is none. */
    public static int getIconResIdByName(Context context, String name, int defaultResId) {
        int id = getDrawableResByName(context, name);
        return id != 0 ? id : defaultResId;
    }

    /** The drawable resource called name, or null if there is none. */
    public static Drawable getDrawableByName(Context context, String name) {
        int id = getDrawableResByName(context, name);
        if (id == 0) {
            return null;
        }
        try {
            return ContextCompat.getDrawable(context, id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * Gives the drawable its own state, so that tints and bounds set on it don't reach the cached
     * state that other users of the same resource share, and has it redrawn.
     */
    public static Drawable invalidateVectorCache(Drawable drawable) {
        return invalidateVectorCache(drawable, true);
    }

    public static Drawable invalidateVectorCache(Drawable drawable, boolean mutate) {
        if (drawable == null) {
            return null;
        }
        Drawable result = mutate ? drawable.mutate() : drawable;
        result.invalidateSelf();
        return result;
    }

    /** Does {@link #invalidateVectorCache(Drawable)} for the image of view. */
    public static void invalidateVectorCache(ImageView view) {
        if (view != null && view.getDrawable() != null) {
            view.setImageDrawable(invalidateVectorCache(view.getDrawable()));
        }
    }

    /** The drawable drawn into a bitmap of its intrinsic size (1x1 if it has none). */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        return toBitmap(drawable, width, height);
    }

    private static Bitmap toBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect oldBounds = new Rect(drawable.getBounds());
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        drawable.setBounds(oldBounds);
        return bitmap;
    }

    public static Bitmap toBitmapOrNull(Drawable drawable) {
        return drawable != null ? toBitmap(drawable) : null;
    }

    public static Bitmap getBitmapOrNull(Context context, int resId) {
        if (context == null || resId == 0) {
            return null;
        }
        try {
            return toBitmapOrNull(ContextCompat.getDrawable(context, resId));
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** The drawable resource as a bitmap whose longer side is size pixels, or null. */
    public static Bitmap getScaledBitmapOrNull(Context context, int resId, int size) {
        if (context == null || resId == 0) {
            return null;
        }
        try {
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            return drawable != null ? toScaledBitmap(drawable, size) : null;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** The drawable drawn into a bitmap whose longer side is size pixels, keeping its ratio. */
    public static Bitmap toScaledBitmap(Drawable drawable, int size) {
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        float factor = (float) size / Math.max(width, height);
        return toBitmap(drawable, Math.max(1, Math.round(width * factor)), Math.max(1, Math.round(height * factor)));
    }

    public static Drawable toDrawable(Bitmap bitmap, Context context) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /** The bitmap scaled so that its longer side is size pixels, keeping its ratio. */
    public static Bitmap scale(Bitmap bitmap, int size) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer == size || longer == 0) {
            return bitmap;
        }
        float factor = (float) size / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * factor)),
                Math.max(1, Math.round(bitmap.getHeight() * factor)), true);
    }

    /** The bitmap scaled down, keeping its ratio, to fit into width x height; smaller ones stay. */
    public static Bitmap scaleDownKeepingRatio(Bitmap bitmap, int width, int height) {
        float factor = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (factor >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * factor)),
                Math.max(1, Math.round(bitmap.getHeight() * factor)), true);
    }

    /** The largest power of two to decode the image with that still leaves it at least width x height. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {
        int sampleSize = 1;
        if (width <= 0 || height <= 0) {
            return sampleSize;
        }
        int halfWidth = options.outWidth / 2;
        int halfHeight = options.outHeight / 2;
        while (halfWidth / sampleSize >= width && halfHeight / sampleSize >= height) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /** The image cut to the shape of the mask (the mask's opaque parts), at the image's size. */
    public static Bitmap mask(Bitmap image, Drawable mask) {
        if (mask == null) {
            return image;
        }
        Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        mask.setBounds(0, 0, image.getWidth(), image.getHeight());
        mask.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(image, 0, 0, paint);
        return result;
    }

    public static boolean intersects(Rect a, Rect b) {
        return a != null && b != null && Rect.intersects(a, b);
    }

    /**
     * The icon, scaled by iconScale, with the label below it (after margin pixels), the label
     * wrapped to at most maxWidth pixels and drawn with paint.
     */
    public static Bitmap createScaledLabeledBitmap(Drawable icon, CharSequence label, int maxWidth, TextPaint paint,
                                                   float margin, float iconScale) {
        int iconWidth = 0;
        int iconHeight = 0;
        if (icon != null) {
            iconWidth = Math.max(1, Math.round(icon.getIntrinsicWidth() * iconScale));
            iconHeight = Math.max(1, Math.round(icon.getIntrinsicHeight() * iconScale));
        }
        TextPaint textPaint = new TextPaint(paint);
        Layout.Alignment alignment = paint.getTextAlign() == Paint.Align.CENTER ? Layout.Alignment.ALIGN_CENTER
                : paint.getTextAlign() == Paint.Align.RIGHT ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
        // StaticLayout places the lines itself, so the paint draws from the left.
        textPaint.setTextAlign(Paint.Align.LEFT);
        int shadow = (int) Math.ceil(paint.getShadowLayerRadius());
        int textWidth = 0;
        if (!TextUtils.isEmpty(label)) {
            int wanted = (int) Math.ceil(Layout.getDesiredWidth(label, textPaint));
            textWidth = Math.max(1, Math.min(wanted, maxWidth));
        }
        int width = Math.max(1, Math.max(iconWidth, textWidth + 2 * shadow));
        StaticLayout layout = null;
        if (textWidth > 0) {
            layout = StaticLayout.Builder.obtain(label, 0, label.length(), textPaint, width - 2 * shadow)
                    .setAlignment(alignment)
                    .build();
        }
        int gap = layout != null && icon != null ? Math.round(margin) : 0;
        int height = Math.max(1, iconHeight + gap + (layout != null ? layout.getHeight() + 2 * shadow : 0));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (icon != null) {
            int left = (width - iconWidth) / 2;
            Rect oldBounds = new Rect(icon.getBounds());
            icon.setBounds(left, 0, left + iconWidth, iconHeight);
            icon.draw(canvas);
            icon.setBounds(oldBounds);
        }
        if (layout != null) {
            canvas.save();
            canvas.translate(shadow, iconHeight + gap + shadow);
            layout.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }
}
