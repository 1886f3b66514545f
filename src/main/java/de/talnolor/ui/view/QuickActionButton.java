package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import de.talnolor.android.R;
import de.talnolor.utils.ViewUtils;

/**
 * Quickaction button view for {@link QuickactionView}
 */
public class QuickActionButton extends RelativeLayout {

    /**
     * Determines whether the description will be shown next to the quickaction button icon.
     */
    public boolean textNextToIcon = QuickactionView.detailsTextNextToIcon;

    /**
     * Only present when textNextToIcon == true
     */
    public ImageView iconView;
    /**
     * Only present when textNextToIcon == true
     */
    public TextView titleView;

    /**
     * Only present when textNextToIcon == false
     */
    public Button button;

    /**
     * Construct the button view
     *
     * @param context  {@link Context}
     * @param attrs    {@link AttributeSet}
     */
    public QuickActionButton(Context context, @Nullable AttributeSet attrs) {
        // Which layout is used is fixed from the static QuickactionView.detailsTextNextToIcon at
        // construction time. QuickactionView must set that flag before its children are inflated.
        super(context, attrs);

        int layout = textNextToIcon ? R.layout.haf_button_quickaction_text_right : R.layout.haf_button_quickaction;

        LayoutInflater.from(getContext()).inflate(layout, this, true);

        if(textNextToIcon) {
            // Only the views of the inflated layout exist; the fields of the other mode stay null.
            iconView = findViewById(de.talnolor.spf.R.id.quickaction_button_icon);
            titleView = findViewById(de.talnolor.spf.R.id.quickaction_button_text);
        } else {
            button = findViewById(de.talnolor.spf.R.id.quickaction_button);
        }

        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.QuickActionButton,
                0, 0);

        try {
            if (textNextToIcon) {
                // Index 0 is the icon and index 1 the text in the QuickActionButton styleable.
                iconView.setImageDrawable(a.getDrawable(0));
                titleView.setText(a.getText(1));
            } else {
                Drawable icon = a.getDrawable(0);
                button.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                button.setText(a.getText(1));
            }
        } finally {
            a.recycle();
        }

    }

    /**
     * Sets this buttons horizontal divider visibility.
     *
     * @param visible shows horizontal divider when set to {@code true}. Hides it otherwise
     */
    public void setHorizontalDivider(boolean visible) {
        // Dividers exist only in the text-next-to-icon layout, so in button mode this does
        // nothing.
        if(textNextToIcon) {
            ViewUtils.setVisible(findViewById(de.talnolor.spf.R.id.quickaction_button_horizontal_divider), visible);
        }
    }

    /**
     * Sets this buttons icon to the given resource id
     *
     * @param resId resource id of the icon
     */
    public void setImageDrawable(@DrawableRes int resId) {
        if(textNextToIcon) {
            iconView.setImageResource(resId);
        } else {
            // The icon is placed above the text, as in the constructor.
            button.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        }
    }

    /**
     * Sets the text for this button
     *
     * @param text quickaction text
     */
    public void setText(String text) {
        if(textNextToIcon) {
            titleView.setText(text);
        } else {
            button.setText(text);
        }
    }

    public void setVerticalDivider(boolean visible) {
        if(textNextToIcon) {
            ViewUtils.setVisible(findViewById(de.talnolor.spf.R.id.quickaction_button_vertical_divider), visible);
        }
    }
}
