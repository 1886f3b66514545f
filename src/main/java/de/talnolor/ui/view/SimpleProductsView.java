package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Product;
import de.talnolor.data.StyledProductIcon;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ProductResourceProvider;

import app.talnolor.Connection;
import app.talnolor.ConnectionSection;
import app.talnolor.ResourceUtils;
import app.talnolor.ExtendedJourney;
import app.talnolor.IvGisObject;
import app.talnolor.ProductTextRenderer;

import java.util.ArrayList;

/**
 * A view that draws a connection's ProductIcons as simple images, optionally followed by the product names.
 * Items that do not fit into the current line are wrapped.
 */
public class SimpleProductsView extends ProductsView {
    /**
     * if true products are drawn right to left otherwise left to right.
     */
    public boolean rtl;

    /**
     * The text painter to draw product names.
     */
    public ProductTextRenderer textPainter;

    /**
     * Always center vertically in this height
     */
    public int lineHeight = 0;

    /**
     * The list of items to draw.
     */
    public ArrayList items = new ArrayList();

    /**
     * Whether to use icons at all.
     */
    public boolean useIcons;

    /**
     * Whether to use large versions of the product icons.
     */
    public boolean useLargeIcons;

    /**
     * Whether to use bold font for drawing the product names.
     */
    public boolean useBoldFont;

    /**
     * Some constants for layout computation
     */
    public int signetMinHeight;
    public int textSize;
    public int textColor;
    public int baseHeight;
    public int lineSpacing;
    public int itemSpacing;
    public int drawablePadding;

    /**
     * Whether to show product names.
     */
    public boolean showProductsNames;

    /**
     * Whether to show icons for first or last sections if for walking or transfers.
     */
    public boolean showFirstLastWalkSections;

    /**
     * A workbench for the ProductTextRenderer when layouting the text.
     */
    public RectF textBounds = new RectF();

    public SimpleProductsView(Context context, AttributeSet attrs ) {
        super(context, attrs, 0);
        rtl = AppUtils.isRtl(context);

        final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SimpleProductsView, 0, 0);
        try {
            textSize = a.getDimensionPixelSize(R.styleable.SimpleProductsView_textSize, getContext().getResources().getDimensionPixelSize(R.dimen.haf_t4));
            textColor =  a.getColor(R.styleable.SimpleProductsView_textColor, ContextCompat.getColor(getContext(), R.color.haf_text_normal));
            useLargeIcons = a.getBoolean(R.styleable.SimpleProductsView_useLargeIcons, true);
            useIcons = a.getBoolean(R.styleable.SimpleProductsView_useIcons, true);
            useBoldFont = a.getBoolean(R.styleable.SimpleProductsView_useBoldFont, true);
            signetMinHeight = a.getDimensionPixelSize(R.styleable.SimpleProductsView_signetMinHeight, 0);
            lineSpacing = a.getDimensionPixelSize(R.styleable.SimpleProductsView_line_spacing, 0);
            itemSpacing = a.getDimensionPixelSize(R.styleable.SimpleProductsView_item_spacing, 0);
            drawablePadding = a.getDimensionPixelSize(R.styleable.SimpleProductsView_drawablePadding, 0);
            showProductsNames = a.getBoolean(R.styleable.SimpleProductsView_showProductsNames, true);
            showFirstLastWalkSections = a.getBoolean(R.styleable.SimpleProductsView_showFirstLastWalkSections, true);
        } finally {
            a.recycle();
        }

        final ProductTextRenderer.ProductTextRendererOptions textRendererOptions = new ProductTextRenderer.ProductTextRendererOptions(context);
        textRendererOptions.setColors(0, textColor, 0);
        textRendererOptions.boldText = useBoldFont;
        textRendererOptions.minHeight = signetMinHeight;
        this.textPainter = new ProductTextRenderer(context, textRendererOptions);
        this.textPainter.setTextSize(textSize);
    }

    public static boolean isTransferOrWalkSection(ConnectionSection section) {
        if(section instanceof IvGisObject) {
            IvGisObject iv = (IvGisObject) section;
            return iv.getType() == TalnolorDataTypes.IVGisType.TRANSFER || iv.getType() == TalnolorDataTypes.IVGisType.WALK || iv.getType() == TalnolorDataTypes.IVGisType.UNKNOWN;
        }
        return false;
    }

    public void setConnection(final Connection connection) {
        super.setConnection(connection, -1);
    }

    @Override
    public final int getProductCount() {
        // Returns the computed line height, not a product count; it stays 0 until refresh() has
        // run.
        return lineHeight;
    }

    @Override
    public final void refresh() {
        // Rebuilds the item list from scratch, so repeated refreshes never accumulate items.
        items = new ArrayList();

        // The text height is the baseline line height; icons taller than this raise lineHeight
        // afterwards.
        baseHeight = (int)textPainter.getTextHeight();

        for (int i = 0; i < connection.getSectionCount(); i++) {
            ConnectionSection section = connection.getSection(i);
            // The first and last sections are skipped only when they are transfer or walk sections
            // and the attribute disables them.
            if (!showFirstLastWalkSections && (i == 0 || i == (connection.getSectionCount() - 1)) && isTransferOrWalkSection(section)) {
                // don't show walking icons for first and last sections if not wanted in the config.
                continue;
            } else if(i > 0 && i < (connection.getSectionCount() - 1) && isTransferOrWalkSection(section)) {
                // don't show walking icons in the middle of a connection
                continue;
            }
            ProductItem item = new ProductItem();
            ProductResourceProvider iconProvider = new ProductResourceProvider(getContext(), section);
            item.icon = iconProvider.getDrawable();
            // Without a drawable the item gets zero icon size, so it contributes only text to
            // width and height.
            if (item.icon != null) {
                // Large icons keep the drawable's own minimum size, while small icons are forced
                // to one square dimension resource.
                item.iconWidth = useLargeIcons ?
                        item.icon.getMinimumWidth() :
                        getResources().getDimensionPixelSize(R.dimen.haf_prod_icon_small_size);
                item.iconHeight = useLargeIcons ?
                        item.icon.getMinimumHeight() :
                        getResources().getDimensionPixelSize(R.dimen.haf_prod_icon_small_size);
            }
            else {
                item.iconWidth = 0;
                item.iconHeight = 0;
            }
            // Starts empty so that non-journey sections, or hidden names, give a text width of 0
            // and no drawable padding.
            item.text = "";

            if (showProductsNames && section instanceof ExtendedJourney) {
                Product prod = (ExtendedJourney) section;
                // The config flag chooses between the full and the short signet text.
                boolean fullicon = MainConfig.instance.getBoolean("ENABLE_CONNECTION_FULL_ICON_TAG", false);
                StyledProductIcon styledIcon = prod.getIcon();
                item.text = (fullicon) ? styledIcon.fullText : styledIcon.shortText;
            }

            float textWidth;
            // Measuring is skipped for empty text, leaving the width at exactly 0.
            if (item.text.length() > 0) {
                textWidth = textPainter.measureText(0, item.text.length(), item.text);
            } else {
                textWidth = 0.0F;
            }
            item.textWidth = (int)textWidth;
            // just to ensure font and textHeight are calculated
            textPainter.getTextHeight();

            // the signet background and border color is controlled by the provider
            item.backgroundResourceKey = iconProvider.getBackgroundResourceKey();
            item.backgroundColor = iconProvider.getBackgroundColor();

            // use 0 as indicator for "don't care". We must choose a sensible color when painting just text.
            item.foregroundColor = iconProvider.getForegroundColor() == 0
                    ? ContextCompat.getColor(getContext(), R.color.haf_product_signet_text)
                    : iconProvider.getForegroundColor();

            item.borderColor = iconProvider.getBorderColor();

            items.add(item);
        }

        // Must run after all items are built, because onDraw and onMeasure center and wrap using
        // this value.
        lineHeight = computeMaxItemHeight();
    }

    /**
     * Compute the maximum item height among items and baseHeight
     * @return the max height of all items or baseHeight
     */
    public final int computeMaxItemHeight() {
        // Starts from the text height, so an empty item list still yields one text line of height.
        int maxItemHeight = baseHeight;
        for (int i = 0; i < items.size(); i++) {
            ProductItem item = (ProductItem) items.get(i);
            maxItemHeight = Math.max(maxItemHeight, item.iconHeight);
        }
        return maxItemHeight;
    }


    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Until refresh() has filled the items the list is empty, so nothing is drawn.
        if (isInEditMode() || items == null) {
            return;
        }

        // In RTL mode items are laid out leftwards from maxLeft, and in LTR mode rightwards from
        // the left padding.
        int maxLeft = canvas.getWidth() - getPaddingRight();
        int left;
        if (rtl) {
            left = maxLeft;
        } else {
            left = getPaddingLeft();
        }
        float top = getPaddingTop();

        for (int i = 0; i < items.size(); i++) {
            ProductItem item = (ProductItem) items.get(i);
            final int totalWidth = item.getTotalWidth();

            // Wraps to a new line when the item would cross the left edge (RTL) or maxLeft (LTR).
            // An item wider than a full line still wraps once and then overflows.
            if (rtl ? left - totalWidth < 0 : left + totalWidth > maxLeft) {
                if (rtl) {
                    left = maxLeft;
                } else {
                    left = getPaddingLeft();
                }
                top += lineHeight + lineSpacing;
            }

            if(useIcons && item.icon != null) {
                // Icons are centered vertically within lineHeight. For example, lineHeight 40 and
                // iconHeight 24 give an offset of 8.
                final float iconTop = top + (lineHeight - item.iconHeight) / 2;
                final int iconLeft = rtl ? left - item.iconWidth : left;
                final int iconRight = rtl ? left : left + item.iconWidth;
                item.icon.setBounds(iconLeft, (int)iconTop, iconRight, (int)iconTop + item.iconHeight);
                item.icon.draw(canvas);
            }

            // This is the icon width plus drawablePadding, i.e. the offset from the item start to
            // the text start.
            final int textFullWidth = totalWidth - item.textWidth;
            final int textLeft = rtl ? left - textFullWidth : left + textFullWidth;
            float textTop = top + (lineHeight - baseHeight )/2;
            textBounds.set(rtl ? textLeft - item.textWidth : textLeft, textTop,
                        rtl ? textLeft : textLeft + item.textWidth, textTop + baseHeight);
            // The text painter is shared by all items, so colors and background are reset for each
            // item before drawing.
            textPainter.options.setColors(item.backgroundColor, item.foregroundColor, item.borderColor);
            textPainter.options.backgroundResourceKey = item.backgroundResourceKey;
            textPainter.background = ResourceUtils.loadResource(getContext(), item.backgroundResourceKey);
            textPainter.updatePaint();
            textPainter.updateBackground();
            textPainter.draw(canvas, item.text, textBounds);

            // Advances past the text. itemSpacing is added only between items, never after the
            // last one.
            left = (rtl ? textLeft - item.textWidth : textLeft + item.textWidth );
            if (i < items.size() - 1) {
                left = rtl ? left - itemSpacing : left + itemSpacing;
            }
        }
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Single-line width: every item's width plus one itemSpacing per gap. For example, 3 items
        // of 50 with spacing 4 give 158. With no items the result is -itemSpacing.
        int totalWidth = (items.size() - 1) * itemSpacing;
        for(ProductItem item : ((ArrayList<ProductItem>)items)) {
            totalWidth += item.getTotalWidth();
        }

        // Uses computeMaxItemHeight() rather than lineHeight, so this works even before refresh()
        // has stored lineHeight.
        int totalHeight = computeMaxItemHeight();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        // Estimates the wrapped height when one line is not wide enough. The estimate can differ
        // from onDraw's wrapping, which includes spacing differently.
        if(totalWidth > parentWidth) {
            int height = 0, width = 0;
            for (int i = 0; i < items.size(); i++) {
                ProductItem item = (ProductItem) items.get(i);
                final int iconWidth = item.getTotalWidth();
                // An item that is at least as wide as the parent always starts a new line here.
                if (iconWidth < parentWidth && width + iconWidth < parentWidth) {
                    width += iconWidth + itemSpacing;
                    height = Math.max(height, lineHeight);
                } else {
                    // The first item normally takes the else branch when width starts at 0 only if
                    // it is too wide, so height counts lineHeight+lineSpacing per started line.
                    width = iconWidth + itemSpacing;
                    height += lineHeight + lineSpacing;
                }
            }
            totalHeight = height;
        }

        if (widthMode == MeasureSpec.EXACTLY) {
            totalWidth = parentWidth;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            totalWidth = Math.min(totalWidth, parentWidth);
        }

        // With EXACTLY the parent's height minus padding is used as is; otherwise the content
        // height is used, capped under AT_MOST.
        if (heightMode != MeasureSpec.EXACTLY) {
            if (heightMode == MeasureSpec.AT_MOST) {
                parentHeight = Math.min(totalHeight, parentHeight);
            } else {
                parentHeight = totalHeight;
            }
        }

        // The padding taken off parentWidth and parentHeight is added back, as onDraw offsets by it.
        setMeasuredDimension(totalWidth + getPaddingLeft() + getPaddingRight(), parentHeight + getPaddingTop() + getPaddingBottom());
    }

    /**
     * Just a logic item without direct dependency to UI.
     * It stores all layout and visualization relevant information.
     */
    public final class ProductItem {
       /**
        * The icon to be drawn before the text, if any.
        */
        public Drawable icon;

        /**
         * The width of the icon to be layout and draw.
         */
        public int iconWidth;

        /**
         * The height of the icon to be layout and draw. The vertical offset is computed to center the icon.
         */
        public int iconHeight;

        /**
         * The text to draw after the icon.
         */
        public String text;

        /**
         * The text's width to be layout and draw.
         */
        public int textWidth;

        /**
         * The key for the background resource.
         */
        public String backgroundResourceKey;

        /**
         * The colors used to draw the product signet.
         */
        public int backgroundColor, foregroundColor, borderColor;

        /**
         * The total width of the item including the icon and text and the padding between them.
         * This doesn't contain the padding between different items.
         *
         * @return the total with of the drawn product item.
         */
        public final int getTotalWidth() {
            // The icon width and drawablePadding count only when icons are enabled, and the
            // padding is added only if there is text to separate.
            int totalWidth = textWidth;
            if(useIcons) {
                totalWidth = totalWidth + iconWidth;
                if (textWidth > 0) totalWidth += drawablePadding;
            }
            return totalWidth;
        }
    }
}
