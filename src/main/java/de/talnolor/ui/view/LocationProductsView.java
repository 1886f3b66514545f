/*
 * Draws a location's products in a single row. setLocation builds a ProductList, folds its entries
 * into ProductGroups that share an icon, and caches the icon size and content height. onDraw walks
 * the groups and draws each group's icon followed by its line names through the shared
 * ProductTextRenderer, moving right to left in RTL layouts. When a name would not leave room for
 * the icons of the remaining groups, it draws an ellipsis instead and stops drawing names.
 * onMeasure keeps the width from the measure spec and sets the height from padding plus
 * contentHeight.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.Product;
import de.talnolor.data.StyledProductIcon;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.GraphicUtils;
import de.talnolor.utils.ProductResourceProvider;

import app.talnolor.HciUtils;
import app.talnolor.ProductTextRenderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * View to visualize a {@link Location}'s list of {@link Product}s as icons and short names. A subset may be visualized, depending on
 * available space.
 */
public class LocationProductsView extends View {

    //region members

    public final ArrayList<ProductGroup> groups = new ArrayList<>();
    /**
     * One renderer is reused for every name. onDraw resets its line name, typeface and colors
     * before each measurement and draw.
     */
    public final ProductTextRenderer textRenderer;
    /**
     * Set by setLocation; setTextSize skips recomputing contentHeight while this is still null.
     */
    public ProductList products;

    /**
     * The taller of the icon height and the text height; onMeasure adds vertical padding to it.
     */
    public int contentHeight = 0;
    public int textSize;
    public int maxIconHeight;
    public int iconMargin;
    /**
     * Taken from the first group that has a bitmap; onDraw uses the width to reserve room for
     * groups not yet drawn.
     */
    public int iconWidth;
    public int iconHeight;

    public RectF textBounds = new RectF();
    public Rect clipBounds = new Rect();
    /**
     * A single horizontal ellipsis character (U+2026), drawn in place of names that do not fit.
     */
    public final String ellipsis = String.valueOf(Character.toChars(0x2026));
    public boolean rtl;
    //endregion

    //region cTors

    public LocationProductsView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        final TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.LocationProductsView, 0, 0);

        try {
            // Falls back to the haf_t4 dimension when lineNameSize is not set.
            textSize = array.getDimensionPixelSize(R.styleable.LocationProductsView_lineNameSize, getResources().getDimensionPixelSize(R.dimen.haf_t4));

        } finally {
            array.recycle();
        }

        Resources res = context.getResources();
        int textIconMargin = res.getDimensionPixelSize(R.dimen.haf_product_margin_line_names);
        maxIconHeight = res.getDimensionPixelSize(R.dimen.haf_product_icon_maxheight);
        iconMargin = res.getDimensionPixelSize(R.dimen.haf_product_margin_icons);

        rtl = AppUtils.isRtl(context);

        // Each name gets the text-to-icon margin on one side only: start when RTL, end otherwise.
        // The top and bottom margins are cleared below.
        int startMargin = rtl ? textIconMargin : 0;
        int endMargin = rtl ? 0 : textIconMargin;

        textRenderer = new ProductTextRenderer(context, new ProductTextRenderer.ProductTextRendererOptions(context));
        textRenderer.setTextSize(textSize);
        ProductTextRenderer.ProductTextRendererOptions options = textRenderer.options;
        options.bottomMargin = options.topMargin = 0;
        options.endMargin = endMargin;
        options.startMargin = startMargin;
    }

    //endregion

    //region accessors

    public void setTextSize(int size) {
        textSize = size;
        textRenderer.setTextSize(textSize);
        if (products != null) {
            contentHeight = Math.max(iconHeight, (int) textRenderer.getTextHeight());
        }
        requestLayout();
        invalidate();
    }

    /**
     * Rebuilds everything derived from the location. A null location yields an empty ProductList
     * and no groups.
     */
    public void setLocation(@Nullable Location location) {
        products = new ProductList(location);

        groups.clear();

        if (products != null) {
            ProductGroup currentProductGroup = null;

            for (ProductList.ProductEntry productEntry : products.entries) {
                ProductResourceProvider resProvider = new ProductResourceProvider(getContext(), productEntry.product);

                // A new group starts with the first entry, or when an entry shows its label and
                // its icon key differs from the current group's. Entries with showLabel false join
                // the current group. showLabel true means the key is non-null, so equals is never
                // called on null. With the ProductList example bus 1, bus 2, tram T, bus 3, this
                // gives bus[1, 2], tram[T], bus[3].
                if (currentProductGroup == null || (productEntry.showLabel && !productEntry.getIconKey().equals(currentProductGroup.iconKey))) {
                    currentProductGroup = new ProductGroup(resProvider.getDrawable(), productEntry.getIconKey());
                    groups.add(currentProductGroup);
                }

                String lineName = productEntry.getLineName();

                // The five lists stay index-aligned because each entry appends exactly one value
                // to every list.
                currentProductGroup.names.add(lineName);
                currentProductGroup.backgroundColors.add(resProvider.getBackgroundColor());
                currentProductGroup.foregroundColors.add(resProvider.getForegroundColor());
                currentProductGroup.borderColors.add(resProvider.getBorderColor());
                currentProductGroup.resourceKeys.add(resProvider.getBackgroundResourceKey());
            }
        }

        // If no group has a bitmap, iconWidth and iconHeight keep their previous values (0 before
        // the first location).
        for (ProductGroup g : groups) {
            if (g.icon != null) {
                iconWidth = g.icon.getWidth();
                iconHeight = g.icon.getHeight();
                break;
            }
        }

        contentHeight = Math.max(iconHeight, (int) textRenderer.getTextHeight());

        invalidate();
        // forceLayout together with requestLayout makes onMeasure run again, so the new
        // contentHeight is applied.
        forceLayout();
        requestLayout();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // maxX is the right content edge. x starts there in RTL and at the left padding otherwise,
        // then moves toward the other side.
        final int maxX = canvas.getWidth() - getPaddingRight();
        int x = rtl ? maxX : getPaddingLeft();
        int y = getPaddingTop();

        canvas.getClipBounds(clipBounds);

        float ellipsisWidth = textRenderer.measureText(0, ellipsis.length(), ellipsis);

        boolean done = false;

        for (int groupIdx = 0; groupIdx < groups.size(); groupIdx++) {
            ProductGroup group = groups.get(groupIdx);

            int iconWidth = 0;
            Bitmap bitmap = group.icon;
            if (bitmap != null) {
                // draw icon
                iconWidth = bitmap.getWidth();
                canvas.drawBitmap(bitmap, rtl ? x - iconWidth : x, y, null);
            }

            // Advances past the icon and its margin. A group without a bitmap still adds the
            // margin.
            x = rtl ? x - iconWidth - iconMargin : x + iconWidth + iconMargin;

            // If the icon pushes x outside the drawable width, drawing stops for this and all
            // later groups.
            if (x >= maxX || x <= 0)
                break;

            int addedNamesCount = 0;
            for (int nameIndex = 0; nameIndex < group.names.size(); nameIndex++) {
                // draw names
                if (done) {
                    break;
                }

                String lineName = group.names.get(nameIndex);

                // Empty names take no space and do not count toward addedNamesCount.
                if (TextUtils.isEmpty(lineName)) {
                    continue;
                }
                addedNamesCount++;

                String resourceKey = group.resourceKeys.get(nameIndex);
                // Sets up the renderer for this name's resource key before measuring, so the width
                // matches the typeface the name is drawn with.
                textRenderer.options.lineName = resourceKey;
                textRenderer.typeface = HciUtils.getTypeface(getContext(), resourceKey);
                textRenderer.updatePaint();
                float textWidth = textRenderer.measureText(0, lineName.length(), lineName);

                // check we are not running out of space
                // first, assume we are going to draw every entry for every group
                float nextX = rtl ? x - textWidth - (this.iconWidth + iconMargin) * (groups.size() - 1 - groupIdx) : x + textWidth + (this.iconWidth + iconMargin) * (groups.size() - 1 - groupIdx);

                // if we are not at the last index of this group, we are going to draw "..", so check this too
                if (nameIndex != group.names.size() - 1) {
                    nextX = rtl ? nextX - ellipsisWidth : nextX + ellipsisWidth;
                }

                // Out of room: the name is replaced by the ellipsis, unless it is the group's
                // first non-empty name, in which case nothing is drawn for it.
                if (nextX >= maxX || nextX <= 0) {
                    done = true;

                    // don't draw "..." if it fits only once
                    if (addedNamesCount == 1) {
                        break;
                    }

                    // simply place the ellipsis instead of finding a better approximation
                    lineName = ellipsis;
                    textWidth = ellipsisWidth;
                }

                // The bounds span the full canvas height and, in RTL, extend leftward from x.
                textBounds.set(rtl ? x - textWidth : x, 0f, rtl ? x : x + textWidth, canvas.getHeight());

                // Colors are read at the same index as the name, which relies on the parallel
                // lists built in setLocation.
                textRenderer.options.setColors(
                        group.backgroundColors.get(nameIndex),
                        group.foregroundColors.get(nameIndex),
                        group.borderColors.get(nameIndex));
                textRenderer.draw(canvas, lineName, textBounds);

                x += rtl ? -textWidth : textWidth;
            }
        }
    }


    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure supplies the width from the measure spec; only the height is replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getPaddingTop() + contentHeight + getPaddingBottom();

        setMeasuredDimension(width, height);
    }

    //endregion

    //region ProductGroup

    public final class ProductGroup {

        /**
         * Icon scaled to at most maxIconHeight, or null when GraphicUtils returns no bitmap, in
         * which case onDraw draws only the group's names.
         */
        public final @Nullable
        Bitmap icon;

        /**
         * Resource name shared by the group's entries; null for a group started by an entry
         * without an icon.
         */
        public final @Nullable
        String iconKey;

        /**
         * Parallel lists indexed by the name's position in the group; setLocation appends to all
         * five together.
         */
        public ArrayList<String> names = new ArrayList<>();
        public ArrayList<Integer> backgroundColors = new ArrayList<>();
        public ArrayList<Integer> foregroundColors = new ArrayList<>();
        public ArrayList<Integer> borderColors = new ArrayList<>();
        public ArrayList<String> resourceKeys = new ArrayList<>();

        public ProductGroup(Drawable drawable, @Nullable String iconKey) {
            Bitmap bitmap = GraphicUtils.toBitmapOrNull(drawable);
            if (bitmap != null) {
                // Scales proportionally, and only when the bitmap is too tall. Example:
                // maxIconHeight 24 and a 40x48 bitmap give scale 0.5 and 20x24. Smaller bitmaps
                // stay as they are.
                if (bitmap.getHeight() > maxIconHeight) {
                    float scale = ((float) maxIconHeight) / bitmap.getHeight();
                    bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
                }
            }

            icon = bitmap;
            this.iconKey = iconKey;
        }
    }

    //endregion

    //region ProductList

    /**
     * A list of {@link Product}s which groups {@link Product}s based on their icons and hides duplicate products. {@link Product}s without an icon are still included if they have a label.
     */
    public static final class ProductList {

        /**
         * Entries in location order, after duplicates and products with neither icon nor label are
         * removed. showLabel marks where setLocation starts a new group.
         */
        public final ArrayList<ProductEntry> entries = new ArrayList<>();
        /**
         * Distinct non-empty product names in first-seen order. They are collected before the
         * hiding rules, so hidden products still add their names; LocationView reads them for its
         * content description.
         */
        public final LinkedHashSet<String> productNames = new LinkedHashSet<>();

        public ProductList(@Nullable Location location) {

            if (location != null) {
                HashSet<String> addedKey = new HashSet<>();

                String lastIconKey = null;

                for (Product product : location.getProducts()) {
                    ProductEntry entry = new ProductEntry(product);
                    // Products whose label, resource name, border, foreground and background
                    // colors and style all match are duplicates, and only the first is kept. A
                    // missing label counts as empty.
                    String key = (product.getIcon().getLabel() != null ? product.getIcon().getLabel() : "") + "|" + product.getIcon().resourceName + "|" +
                            product.getIcon().borderColor + "|" +
                            product.getIcon().foregroundColor + "|" +
                            product.getIcon().style + "|" +
                            product.getIcon().backgroundColor;

                    if (addedKey.contains(key))
                        continue;

                    addedKey.add(key);

                    if (product.getName() != null && !product.getName().isEmpty())
                        productNames.add(product.getName());

                    // hide any products for which we have no resources,
                    // except for products that have no icon but a label
                    if (entry.getIconKey() == null) {
                        // An entry without an icon key is kept only if it has a label.
                        if (entry.getLineName().isEmpty()) {
                            continue;
                        }
                    } else {
                        String iconKey = entry.getIconKey();
                        boolean contains = false;
                        // Looks for an earlier labelled entry with the same icon. showLabel true
                        // guarantees that pe's key is non-null.
                        for (ProductEntry pe : entries) {
                            if (pe.showLabel && pe.getIconKey().equals(iconKey)) {
                                contains = true;
                                break;
                            }
                        }
                        // For a repeated icon, unlabelled entries are dropped. An entry whose icon
                        // matches the most recent iconed entry hides its label, so setLocation
                        // merges it into that group. Example: bus 1, bus 2, tram T, bus 3 gives
                        // showLabel true, false, true, true.
                        if (contains) {
                            if (entry.getLineName().isEmpty()) {
                                continue;
                            }

                            if (entry.getIconKey().equals(lastIconKey))
                                entry.showLabel = false;
                            else
                                lastIconKey = entry.getIconKey();
                        } else {
                            lastIconKey = entry.getIconKey();
                        }
                    }

                    entries.add(entry);
                }
            }
        }

        public final class ProductEntry {
            public final Product product;
            public boolean showLabel;

            public ProductEntry(@NonNull Product p) {
                product = p;
                // Only products with an icon resource start with a visible label; ProductList may
                // clear it later.
                showLabel = p.getIcon().resourceName != null;
            }

            public final String getIconKey() {
                // key used to distinguish product icons with equal attributes.
                return product.getIcon().resourceName;
            }

            public final String getLineName() {
                // A missing label becomes an empty string, which ProductList and onDraw treat as
                // no name.
                return product.getIcon().getLabel() != null ? product.getIcon().getLabel() : "";
            }
        }
    }

    //endregion

}
