package de.talnolor.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Product;
import de.talnolor.data.StyledProductIcon;
import de.talnolor.utils.ProductResourceProvider;

import app.talnolor.ProductTextRenderer;
import app.talnolor.ResourceUtils;

/**
 * <pre>
 * A TextView that draws its text as a product signet.
 *
 * Xml attributes:
 *
 *     See {@link R.styleable#ProductSignetView Attributes}
 *
 *     Additionally, you can use the standard android attributes:
 *     <b>textSize</b>: The size of the text.
 *     <b>gravity</b>: Places the signet inside the available space of the view.
 *
 * <p>Use the xml attribute <b>showLongProductName</b> to show the long product name instead of the short one.
 * <p>The width is determined by the width of the rendered text {@link #setTextSize(float)}.
 * You may use gravity values like {@link android.view.Gravity#RIGHT}, {@link android.view.Gravity#CENTER_HORIZONTAL} or {@link android.view.Gravity#CENTER}.</p>
 * <p>The height is determined by the height of the rendered text {@link #setTextSize(float)}.
 * You may use gravity values like {@link android.view.Gravity#BOTTOM}, {@link android.view.Gravity#CENTER_VERTICAL} or {@link android.view.Gravity#CENTER}.</p>
 * </pre>
 */
@SuppressLint("AppCompatCustomView")
public class ProductSignetView extends TextView {

    /**
     * Renderer that measures and paints the signet; every size used for layout and drawing comes
     * from it, so it must exist before any measure or draw.
     */
    public ProductTextRenderer signetRenderer;
    /**
     * Null means the layout gave no signetBoldText, so the renderer keeps its own default instead
     * of being forced to false.
     */
    public Boolean boldText;
    public ProductTextRenderer.SignetStatusIcon statusIcon;
    public RectF textBounds = new RectF();
    public boolean showLongName;

    public float minHeight, minWidth;

    public ProductSignetView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ProductSignetView,
                0, 0);

        try {
            // Defaults to the long product name when the attribute is absent.
            showLongName = a.getBoolean(R.styleable.ProductSignetView_showLongProductName, true);
            minHeight = a.getDimension(R.styleable.ProductSignetView_signetMinHeight, 0);
            minWidth = a.getDimension(R.styleable.ProductSignetView_signetMinWidth, 0);

            int index = R.styleable.ProductSignetView_signetBoldText;
            if (a.hasValue(index)) {
                boldText = a.getBoolean(index, false);
            }

        } finally {
            // The TypedArray is recycled in finally so it is returned even if reading an attribute
            // throws.
            a.recycle();
        }

        ProductTextRenderer.ProductTextRendererOptions o = new ProductTextRenderer.ProductTextRendererOptions(getContext());
        // Only positive minimums override the renderer defaults; a missing dimension reads as 0
        // and leaves them unchanged.
        if (minHeight > 0) o.minHeight = minHeight;
        if (boldText != null) o.boldText = boldText;
        if (minWidth > 0) o.minWidth = minWidth;
        signetRenderer = new ProductTextRenderer(getContext(), o);
        // The renderer starts with the size from the XML textSize; later changes go through the
        // setTextSize overrides below.
        signetRenderer.setTextSize(getTextSize());
    }

    /**
     * Top edge of the signet inside the view, following vertical gravity. With a measured height
     * of 60 and a required height of 40, BOTTOM gives padding + 20 and CENTER gives padding + 10.
     * Any gravity other than TOP or BOTTOM centres, and no space is added when the view is no
     * larger than needed.
     */
    public final int getTopOffset() {
        int top = getCompoundPaddingTop();
        int childHeight = getRequiredHeight();
        int extraSpace = getMeasuredHeight() - childHeight;
        if (extraSpace > 0) {
            final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            switch (verticalGravity) {
                case Gravity.TOP:
                    break;

                case Gravity.BOTTOM:
                    top += extraSpace;
                    break;

                default:
                case Gravity.CENTER_VERTICAL:
                    top += extraSpace / 2;
                    break;
            }
        }

        return top;
    }

    /**
     * Height of the rendered signet plus compound padding; the cast drops any fraction.
     */
    public final int getRequiredHeight() {
        int height = (int) signetRenderer.getHeight();
        height += getCompoundPaddingTop();
        height += getCompoundPaddingBottom();
        return height;
    }

    public final int getRequiredWidth() {
        // A null text is measured with length 0.
        int width = (int) signetRenderer.getWidth(0, getText() != null ? getText().length() : 0, getText());
        width += getCompoundPaddingLeft();
        width += getCompoundPaddingRight();
        return width;
    }

    @Override
    public final int getBaseline() {
        // Baseline is shifted by the same gravity offset as the drawing, so baseline alignment in
        // parents matches what is painted.
        return getTopOffset() + (int) signetRenderer.getBaseline();
    }

    @Override
    public final void onDraw(Canvas canvas) {

        // left
        int left = getCompoundPaddingLeft();
        // The left edge is placed by horizontal gravity; with no extra space it stays at the
        // padding.
        int extraSpace = getMeasuredWidth() - getRequiredWidth();
        if (extraSpace > 0) {
            final int horizontalGravity = getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
            switch (horizontalGravity) {
                case Gravity.LEFT:
                    break;

                case Gravity.RIGHT:
                    left += extraSpace;
                    break;

                default:
                case Gravity.CENTER:
                case Gravity.CENTER_HORIZONTAL:
                    left += extraSpace / 2;
                    break;
            }
        }
        textBounds.left = left;

        // top
        textBounds.top = getTopOffset();

        // right
        int right = getMeasuredWidth() - getCompoundPaddingRight();
        // The right edge mirrors the left one, so the bounds always keep the required width when
        // there is extra space. With 30 px extra and centring, 15 px are taken from each side.
        extraSpace = getMeasuredWidth() - getRequiredWidth();
        if (extraSpace > 0) {
            final int horizontalGravity = getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
            switch (horizontalGravity) {
                case Gravity.LEFT:
                    right -= extraSpace;
                    break;

                case Gravity.RIGHT:
                    break;

                default:
                case Gravity.CENTER:
                case Gravity.CENTER_HORIZONTAL:
                    right -= extraSpace / 2;
                    break;
            }
        }
        textBounds.right = right;

        // bottom
        int bottom = getMeasuredHeight() - getCompoundPaddingBottom();
        // The bottom edge mirrors getTopOffset, so the bounds keep the required height.
        extraSpace = getMeasuredHeight() - getRequiredHeight();
        if (extraSpace > 0) {
            final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            switch (verticalGravity) {
                case Gravity.TOP:
                    bottom -= extraSpace;
                    break;

                case Gravity.BOTTOM:
                    break;

                default:
                case Gravity.CENTER:
                case Gravity.CENTER_VERTICAL:
                    bottom -= extraSpace / 2;
                    break;
            }
        }
        textBounds.bottom = bottom;

        signetRenderer.draw(canvas, getText(), textBounds);

        if (statusIcon != null) {
            // The status icon is anchored at the top-right corner of the signet bounds.
            signetRenderer.drawStatusIcon(canvas, statusIcon, textBounds.right, textBounds.top);
        }

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = getRequiredWidth();
        int desiredHeight = getRequiredHeight();
        if (statusIcon != null) {
            // Half the status icon is added in each direction because it is drawn centred on the
            // signet corner and overhangs it.
            desiredWidth += statusIcon.width / 2;
            desiredHeight += statusIcon.height / 2;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // The view padding is subtracted from the spec size here, while the required sizes already
        // include compound padding.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        // Layout supported widths:
        int width;
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                // If the parent has forced the width, we must reproduce that.
                width = widthSize;
                break;

            case MeasureSpec.AT_MOST:
                // Use the smallest between the parent's restriction or our own width
                width = Math.min(desiredWidth, widthSize);
                // and not touching the minimum width constraint
                width = Math.max(width, getSuggestedMinimumWidth());
                break;

            default: // MeasureSpec.UNSPECIFIED:
                // We must reproduce our own desired width and not be lower than the minimum width.
                width = Math.max(desiredWidth, getSuggestedMinimumWidth());
                break;
        }

        // Layout supported heights:
        int height;
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                // If the parent has forced the height, we must reproduce that.
                height = heightSize;
                break;

            case MeasureSpec.AT_MOST:
                // Use the smallest between the parent's restriction or our own height
                height = Math.min(desiredHeight, heightSize);
                break;

            default: // MeasureSpec.UNSPECIFIED:
                // We must reproduce our own desired height and not be lower than the minimum height.
                height = Math.max(desiredHeight, getSuggestedMinimumHeight());
                break;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int lengthBefore,
                                       int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Check for layout changes:
        requestLayout();
        invalidate();
    }

    public void setProduct(Product product) {

        // A null product resets the colours to their defaults; the background resource is then
        // kept.
        setProductResourceProvider(product != null ? new ProductResourceProvider(getContext(), product) : null);

        if (showLongName) {
            // A null product gives empty text, which setProductAndVisibility turns into GONE.
            setText(product != null ? product.getIcon().fullText : "");
        }
        else {
            setText(product != null ? product.getIcon().shortText : "");
        }

        // The status icon is cleared first, so a view reused for a product without status shows
        // no icon.
        statusIcon = null;
        if (MainConfig.instance.getBoolean("LINE_STATUS_FOR_STOPS", false)) {
            if (product != null && product.getStatistics() != null && product.getStatistics().statusIcon != null) {
                StyledProductIcon styledProductIcon = product.getStatistics().statusIcon;
                statusIcon = new ProductTextRenderer.SignetStatusIcon(getContext(), styledProductIcon, styledProductIcon.style);
            }
        }
    }

    public void setProductAndVisibility(Product product) {
        setProduct(product);
        // The view is hidden whenever the product yields no name.
        setVisibility(TextUtils.isEmpty(getText()) ? GONE : VISIBLE);
    }

    public void setProductResourceProvider(ProductResourceProvider resourceProvider) {

        int bgColor = resourceProvider != null ? resourceProvider.getBackgroundColor() : 0;
        // A foreground of 0 counts as unset and falls back to the theme signet text colour.
        int fgColor = resourceProvider != null && resourceProvider.getForegroundColor() != 0 ? resourceProvider.getForegroundColor() : ContextCompat.getColor(getContext(), R.color.haf_product_signet_text);
        int borderColor = resourceProvider != null ? resourceProvider.getBorderColor() : 0;
        signetRenderer.options.setColors(bgColor, fgColor, borderColor);

        if (resourceProvider != null) {
            String backgroundResourceKey = resourceProvider.getBackgroundResourceKey();
            signetRenderer.options.backgroundResourceKey = backgroundResourceKey;
            signetRenderer.background = ResourceUtils.loadResource(getContext(), backgroundResourceKey);
            signetRenderer.updateBackground();
        }

    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // The renderer takes the resolved pixel size, because the unit passed in may not be
        // pixels.
        signetRenderer.setTextSize(getTextSize());
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        signetRenderer.setTextSize(getTextSize());
    }
}
