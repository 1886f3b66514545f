/*
 * RelativeLayout that draws a soft shadow behind its children, in the shape of a card with a
 * half-circle notch cut into its left edge. updateMask builds that outline as a Path, fills it
 * into an alpha-only bitmap the size of the view and blurs it with RenderScript, and onDraw paints
 * the bitmap. The mask is rebuilt on every size change, and the shadow sizes come from styled
 * attributes in the two-argument constructor.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import de.tickeos.mobile.android.R;

public class TicketBackground extends RelativeLayout {

    /**
     * Fills the path in black at alpha 51, which is 51/255 = 20% opacity.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int shadowWidth = 0;
    private int leftInset = 0;
    private int rightInset = 0;
    private int shadowBottom = 0;

    private int statusAreaHeight;

    private int cornerRadius;
    private int blurRadius = 0;

    private Path cardPath;

    private Bitmap maskBitmap;
    private Canvas maskCanvas;

    public TicketBackground(Context context) {
        super(context);
        setWillNotDraw(false);
        initialize();
    }

    public void updateMask() {
        int w = getWidth();
        int h = getHeight();
        // Before layout the size is 0, as on the call from initialize, so no bitmap is made and
        // only the path is computed.
        if (w * h > 0) {
            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
            maskCanvas = new Canvas(maskBitmap);
        }

        // Worked example: shadowWidth 6, height 200, statusAreaHeight 40, shadowBottom 10 and
        // cornerRadius 33 give overflows of 2 and 4, cardHeight 144, arcCenterY 78 and arcBottomY
        // 115.
        float horizontalOverflow = ((float) shadowWidth) / 3.0f;
        float verticalOverflow = ((float) shadowWidth) / 1.5f;

        // height of the card between the top shadow, the status area and the bottom shadow
        int cardHeight = getHeight() - statusAreaHeight - shadowWidth - shadowBottom;

        float topLeftY = shadowWidth;
        float topLeftX = leftInset - horizontalOverflow;
        float topRightX = getWidth() - rightInset + horizontalOverflow;
        float arcCenterY = cardHeight / 2.0f + shadowWidth;
        float arcBottomY = cornerRadius + verticalOverflow + arcCenterY;
        float bottomY = getHeight() - shadowBottom + verticalOverflow;

        cardPath = new Path();
        cardPath.reset();
        cardPath.moveTo(topLeftX, topLeftY);
        cardPath.lineTo(topRightX, topLeftY);
        cardPath.lineTo(topRightX, bottomY);
        cardPath.lineTo(topLeftX, bottomY);
        // The path runs clockwise around the outline and climbs the left edge only as far as the
        // bottom of the notch.
        cardPath.lineTo(topLeftX, arcBottomY);
        RectF arcRect = new RectF((int) (topLeftX - cornerRadius), (int) (arcCenterY - cornerRadius + verticalOverflow),
                (int) (cornerRadius + topLeftX), (int) arcBottomY);
        // Starting at 90 degrees (the bottom of the oval) and sweeping -180 runs through 0 degrees
        // (its right side) to the top, so the half circle bulges into the card and forms the
        // notch.
        cardPath.arcTo(arcRect, 90, -180, false);
        cardPath.lineTo(topLeftX, topLeftY);
        cardPath.close();

        if (maskCanvas != null) {
            maskCanvas.drawPath(cardPath, paint);
            RenderScript renderScript = RenderScript.create(getContext());

            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8(renderScript));

            Allocation inAlloc = Allocation.createFromBitmap(renderScript, maskBitmap);
            Allocation tmpAlloc = Allocation.createTyped(renderScript, inAlloc.getType());

            // ScriptIntrinsicBlur accepts radii only in (0, 25]. Outside that range, including 0,
            // no radius is set and the script's own default is kept.
            if (blurRadius > 0 && blurRadius <= 25) {
                blurScript.setRadius(blurRadius);
            }
            blurScript.setInput(inAlloc);
            blurScript.forEach(tmpAlloc);

            // The blurred result overwrites the mask, and all RenderScript objects are destroyed
            // right after each rebuild.
            tmpAlloc.copyTo(maskBitmap);

            inAlloc.destroy();
            tmpAlloc.destroy();
            blurScript.destroy();
            renderScript.destroy();
        }
    }

    public void initialize() {
        paint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));
        paint.setAlpha(51);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Insets and blur radius follow shadowWidth, so with the one-argument constructor
        // (shadowWidth 0) there are no insets and no blur radius is set.
        leftInset = rightInset = shadowWidth;

        float scale = getContext().getResources().getDisplayMetrics().density;
        // 16.5 dp converted to pixels, for example 33 px at density 2.
        cornerRadius = (int) (scale * 16.5f);
        blurRadius = shadowWidth;
        updateMask();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // onDraw runs before the children are drawn, so the shadow lies beneath them.
        if (maskBitmap != null) {
            canvas.drawBitmap(maskBitmap, 0, 0, null);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMask();
    }

    public TicketBackground(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TicketBackground, 0, 0);
        try {
            // Each dimension falls back to 1 px when its attribute is missing. They are read
            // before initialize, which copies shadowWidth into the insets and the blur radius.
            shadowWidth = (int) a.getDimension(R.styleable.TicketBackground_cardShadowWidth, 1f);
            shadowBottom = (int) a.getDimension(R.styleable.TicketBackground_cardShadowBottom, 1f);
            statusAreaHeight = (int) a.getDimension(R.styleable.TicketBackground_statusAreaHeight, 1f);
        } finally {
            a.recycle();
        }
        initialize();
    }
}
