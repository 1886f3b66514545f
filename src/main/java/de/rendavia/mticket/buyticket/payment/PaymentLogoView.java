/*
 * Compound view that shows a payment logo with a checked symbol over it. Both constructors call
 * initView, so the two image fields are looked up before any setter can run. The logo setters also
 * make the whole view visible. The tint methods act on whatever drawable the logo image currently
 * holds.
 */
package de.rendavia.mticket.buyticket.payment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.tickeos.mobile.android.R;

public class PaymentLogoView extends RelativeLayout {

    private ImageView logoView;
    private ImageView checkedView;

    public PaymentLogoView(Context context) {
        super(context);
        initView(context);
    }

    public PaymentLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the layout and looks up the logo image and the checked symbol.
     *
     * @param context the context
     */
    public void initView(Context context) {

        // Attaching to this view makes the inflated children its own, so the findViewById calls
        // below search them.
        LayoutInflater.from(context).inflate(R.layout.tickeos_payment_logo_view, this, true);
        this.checkedView = (ImageView) findViewById(R.id.payment_logo_view_checked);
        this.logoView = (ImageView) findViewById(R.id.img_logo);

    }

    /**
     * Hide the checked symbol
     */
    public void hideChecked() {
        // findViewById yields null if the layout has no view with that id, so the symbol is hidden
        // only when it exists.
        if(this.checkedView != null)
            this.checkedView.setVisibility(View.GONE);
    }

    public void setLogoResource(int resource) {
        setVisibility(View.VISIBLE);
        logoView.setImageResource(resource);
    }

    public void setLogoDrawable(Drawable drawable) {
        setVisibility(View.VISIBLE);
        logoView.setImageDrawable(drawable);
    }

    /**
     * Call only after a logo has been set, since the filter goes on the logo's current drawable;
     * MULTIPLY scales each pixel's colour by the given colour.
     */
    public void setLogoTint(int color, int alpha) {
        logoView.getDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        logoView.setImageAlpha(alpha);
    }

    public void clearLogoTint() {
        logoView.getDrawable().clearColorFilter();
        // Restores 255, the fully opaque alpha, undoing the alpha set by setLogoTint.
        logoView.setImageAlpha(255);
    }
}
