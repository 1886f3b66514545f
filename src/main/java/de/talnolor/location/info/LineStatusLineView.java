/*
 * One row of line status, showing a product signet, percentage and count texts and optional icons.
 * The compact style attribute picks the layout variant: it hides the location icon and enables the
 * bottom divider. Setting a product, or attaching to a window with a product set, posts a
 * DispatchRunnable3 to the UI thread for the refresh.
 */
package de.talnolor.location.info;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ViewUtils;

import app.talnolor.DispatchRunnable3;
import app.talnolor.Product2;

public class LineStatusLineView extends LinearLayout {

    public Product2 product;

    /**
     * view in default mode or compact mode
     */
    public boolean compact = true;
    public TextView percentageText;
    public TextView himCountText;

    public ProductSignetView nameSignet;

    public ImageView locationProductIcon;

    public ImageView nextIcon;

    public LineStatusLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.haf_view_line_status_line, this, true);
        // Without XML attributes, compact keeps its default of true.
        if (attrs != null) {
            TypedArray array = getContext().getTheme().obtainStyledAttributes(
                    attrs, de.talnolor.common.R.styleable.LineStatusLineView, 0, 0);
            try {
                // Reads index 0 of the styleable, falling back to true; recycle in finally
                // releases the array even if reading throws.
                compact = array.getBoolean(0, true);
            } finally {
                array.recycle();
            }
        }

        nameSignet = findViewById(de.talnolor.spf.R.id.text_line_status_name);
        percentageText = findViewById(de.talnolor.spf.R.id.text_line_status_percentage);
        himCountText = findViewById(de.talnolor.spf.R.id.text_line_status_himcount);
        nextIcon = findViewById(de.talnolor.spf.R.id.image_line_next);
        locationProductIcon = findViewById(de.talnolor.spf.R.id.image_location_product);
        if (locationProductIcon != null) {
            // INVISIBLE keeps the icon's space, so compact rows keep the same alignment.
            locationProductIcon.setVisibility((compact) ? INVISIBLE : VISIBLE);
        }

        View dividerBottom = findViewById(de.talnolor.spf.R.id.divider_bottom);
        // The bottom divider needs both compact mode and the haf_dividers_enabled resource; if
        // either is false it is hidden.
        ViewUtils.setVisible(dividerBottom, compact && context.getResources().getBoolean(de.talnolor.spf.R.bool.haf_dividers_enabled));

    }

    public void setProduct(Product2 prod) {
        // The product is stored even when null, but only a non-null product triggers a refresh.
        product = prod;
        if (product != null) {
            AppUtils.runOnUiThread(new DispatchRunnable3(this, 10));
        }
    }

    @Override
    public final void onAttachedToWindow() {
        // Posts the refresh again on attach, so a product set while the view was detached is still
        // shown.
        if (product != null) {
            AppUtils.runOnUiThread(new DispatchRunnable3(this, 10));
        }
        super.onAttachedToWindow();
    }

    public void setNextIconVisibility(int visibility){
        // The layout may lack this icon, in which case the call does nothing.
        if(nextIcon != null) {
            nextIcon.setVisibility(visibility);
        }
    }
}
