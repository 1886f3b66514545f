/*
 * Vertical, centered button showing an icon above a text, both taken from an inflated layout and
 * optionally set from the image_src and text_content XML attributes. After the attributes are
 * applied, the MAP_FLYOUT_FOOTER_SHOW_TEXTS setting from MainConfig decides whether the text is
 * visible. That setting defaults to true.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import de.talnolor.android.map.R;
import de.talnolor.app.MainConfig;
import de.talnolor.utils.ViewUtils;

public class FlyoutFooterButton extends LinearLayout {

    public AppCompatImageView iconView;
    public AppCompatTextView textView;

    public FlyoutFooterButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_flyout_footer_button, this, true);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        iconView = findViewById(android.R.id.icon);
        textView = findViewById(android.R.id.text1);

        // Without attrs the icon and text stay as the layout inflated them.
        if (attrs != null) {
            TypedArray style = getContext().obtainStyledAttributes(attrs, R.styleable.FlyoutFooterButton, 0, 0);
            try {
                int imageResource = style.getResourceId( // 0 is no resource id
                        R.styleable.FlyoutFooterButton_image_src,
                        0
                );
                CharSequence textContent = style.getText(R.styleable.FlyoutFooterButton_text_content);

                // An image_src of 0 means no resource, so the inflated icon is kept; a missing
                // icon view is also skipped.
                if (iconView != null && imageResource != 0) {
                    iconView.setImageResource(imageResource);
                }

                // TypedArray.getText returns null for an absent attribute, so null can be passed
                // here.
                ViewUtils.setText(textView, textContent);
            } finally {
                style.recycle();
            }
        }

        // Visibility is decided once here; setText later changes only the content, not whether it
        // shows.
        ViewUtils.setVisible(textView, MainConfig.instance.getBoolean("MAP_FLYOUT_FOOTER_SHOW_TEXTS", true));
    }

    /**
     * Sets the text shown by the {@link AppCompatTextView}.
     */
    public void setText(@Nullable CharSequence charSequence) {
        ViewUtils.setText(textView, charSequence);
    }

}
