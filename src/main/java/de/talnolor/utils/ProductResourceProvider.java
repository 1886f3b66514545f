package de.talnolor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.talnolor.common.R;
import de.talnolor.data.Product;
import de.talnolor.data.StyledProductIcon;

/**
 * The resources of a product's signet: its icon (the drawable "haf_" + the icon's resource name, e.g.
 * haf_prod_bus), its map icon ("haf_map_" + the name) and its colours (0 = not set).
 */
public class ProductResourceProvider {

    @NonNull
    public final Context context;

    @Nullable
    public final StyledProductIcon icon;

    /**
     * For a product given by its key (e.g. the walk key haf_prodkey_walk): its icon is "prod_" + key.
     */
    public ProductResourceProvider(@NonNull Context context, @Nullable String productKey) {
        this(context, productKey == null ? null
                : new StyledProductIcon("prod_" + productKey, productKey, 0, 0, 0, 0, null, null, null));
    }

    public ProductResourceProvider(@NonNull Context context, @Nullable Product product) {
        this(context, product != null ? product.getIcon() : null);
    }

    public ProductResourceProvider(@NonNull Context context, @Nullable StyledProductIcon icon) {
        this.context = context;
        this.icon = icon;
    }

    /**
     * The resources of a change (walk between two journeys).
     */
    @NonNull
    public static ProductResourceProvider getChangeResources(@NonNull Context context) {
        return new ProductResourceProvider(context, context.getString(R.string.haf_prodkey_walk));
    }

    @Nullable
    public String getResourceName() {
        return icon != null ? icon.resourceName : null;
    }

    /**
     * The id of the icon drawable, 0 if the product has none.
     */
    public int getDrawableResourceId() {
        String name = getResourceName();
        return name == null ? 0 : GraphicUtils.getDrawableResByName(context, "haf_" + name);
    }

    /**
     * The id of the product's map icon, 0 if it has none.
     */
    public int getMapDrawableResourceId() {
        String name = getResourceName();
        return name == null ? 0 : GraphicUtils.getDrawableResByName(context, "haf_map_" + name);
    }

    @Nullable
    public Drawable getDrawable() {
        int id = getDrawableResourceId();
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    /**
     * The icon as a bitmap of the given size, null if the product has no icon.
     */
    @Nullable
    public Bitmap getBitmap(int size) {
        int id = getDrawableResourceId();
        return id == 0 ? null : GraphicUtils.getScaledBitmapOrNull(context, id, size);
    }

    /**
     * The key under which the signet's background resources stand: the icon's resource name.
     */
    @Nullable
    public String getBackgroundResourceKey() {
        return getResourceName();
    }

    public int getForegroundColor() {
        return icon != null ? icon.foregroundColor : 0;
    }

    public int getBackgroundColor() {
        return icon != null ? icon.backgroundColor : 0;
    }

    public int getBorderColor() {
        return icon != null ? icon.borderColor : 0;
    }
}
