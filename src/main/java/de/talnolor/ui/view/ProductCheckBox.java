package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A check box for one product of a product filter: the product's icon stands between the box and
 * the product's name.
 */
public class ProductCheckBox extends AppCompatCheckBox {

    public ProductCheckBox(Context context) {
        super(context);
    }

    public ProductCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the product's icon before the name; null removes it.
     */
    public void setProductIcon(@Nullable Drawable icon) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
    }

    /**
     * Told when a product is checked or unchecked.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(ProductCheckBox checkBox, boolean isChecked);
    }
}
