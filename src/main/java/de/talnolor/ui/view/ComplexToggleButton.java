/*
 * A LinearLayout with an icon and a text that behaves as a checkable toggle, keeping its checked
 * state in the view's own selected state. A click flips that state through toggle, and both
 * setChecked and setSelected mirror it onto the text view and report it to an optional listener.
 * The constructor reads XML attributes for the icon's size, margins, padding and background and
 * for the text's appearance and single-line mode, swapping start and end values in right-to-left
 * layouts. The image and text setters make their views visible but never hide them.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ViewUtils;

public class ComplexToggleButton extends LinearLayout implements Checkable {

    /**
     * Called from both setChecked and setSelected on every call, even when the state does not
     * change.
     */
    public CheckedChangeListener checkedChangeListener;
    public TextView textView;
    public ImageView imageView;

    public ComplexToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The children attach to this view; text1 and icon are looked up by id, and every later
        // use checks them for null.
        inflate(getContext(), R.layout.haf_view_complex_toggle_button, this);

        textView = findViewById(android.R.id.text1);
        imageView = findViewById(android.R.id.icon);

        // Without attributes no styling is applied and the icon and text keep what the layout
        // defines.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ComplexToggleButton, 0, 0);
            try {
                // Default icon size in pixels, used for width and height when their attributes are
                // absent.
                int size = getContext().getResources().getDimensionPixelOffset(R.dimen.haf_button_toggle_icon_size);
                int imageWidth = typedArray.getDimensionPixelOffset(R.styleable.ComplexToggleButton_image_width, size);
                int imageHeight = typedArray.getDimensionPixelOffset(R.styleable.ComplexToggleButton_image_height, size);

                int startMargin = typedArray.getDimensionPixelOffset(R.styleable.ComplexToggleButton_image_marginStart, 0);
                int endMargin = typedArray.getDimensionPixelOffset(R.styleable.ComplexToggleButton_image_marginEnd, 0);
                int topMargin = typedArray.getDimensionPixelOffset(R.styleable.ComplexToggleButton_image_marginTop, 0);
                int bottomMargin = typedArray.getDimensionPixelOffset(R.styleable.ComplexToggleButton_image_marginBottom, 0);

                // General padding for all sides; each side-specific attribute overrides it, so
                // padding 4dp with paddingStart 8dp gives 8dp at the start and 4dp elsewhere.
                int imagePadding = typedArray.getDimensionPixelOffset(R.styleable.ComplexToggleButton_image_padding, 0);
                int startPadding = typedArray.getDimensionPixelOffset(R.styleable.ComplexToggleButton_image_paddingStart, imagePadding);
                int endPadding = typedArray.getDimensionPixelOffset(R.styleable.ComplexToggleButton_image_paddingEnd, imagePadding);
                int topPadding = typedArray.getDimensionPixelOffset(R.styleable.ComplexToggleButton_image_paddingTop, imagePadding);
                int bottomPadding = typedArray.getDimensionPixelOffset(R.styleable.ComplexToggleButton_image_paddingBottom, imagePadding);

                int imageBackground = typedArray.getResourceId(R.styleable.ComplexToggleButton_image_background, 0);

                // Without a text_appearance attribute the widget's own text style is used.
                int textAppearance = typedArray.getResourceId(R.styleable.ComplexToggleButton_text_appearance, R.style.HaCon_Widget_ComplexToggle_Text);
                boolean singleLine = typedArray.getBoolean(R.styleable.ComplexToggleButton_text_singleLine, false);

                if (imageView != null) {
                    // The cast needs the icon's layout params to be LinearLayout.LayoutParams and
                    // throws ClassCastException otherwise.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                    layoutParams.height = imageHeight;
                    layoutParams.width = imageWidth;

                    // setMargins and setPadding take absolute left and right values, so in
                    // right-to-left the start values go on the right: marginStart 8 and marginEnd
                    // 0 become left 0, right 8.
                    if (AppUtils.isRtl(getContext())) {
                        layoutParams.setMargins(endMargin, topMargin, startMargin, bottomMargin);
                        imageView.setPadding(endPadding, topPadding, startPadding, bottomPadding);
                    } else {
                        layoutParams.setMargins(startMargin, topMargin, endMargin, bottomMargin);
                        imageView.setPadding(startPadding, topPadding, endPadding, bottomPadding);
                    }

                    // Setting the params again makes the new size and margins take effect on the
                    // next layout pass.
                    imageView.setLayoutParams(layoutParams);
                    if (imageBackground != 0) {
                        imageView.setBackgroundResource(imageBackground);
                    }
                }

                if (textView != null) {
                    ViewUtils.setTextAppearance(textView, textAppearance);
                    // Single line, one line at most and an end ellipsis together make long labels
                    // end in "…" instead of wrapping.
                    if (singleLine) {
                        textView.setSingleLine();
                        textView.setMaxLines(1);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                    }
                }
            } finally {
                typedArray.recycle();
            }
        }
    }

    /**
     * No separate field holds the checked state; it is the view's selected state.
     */
    @Override
    public final boolean isChecked() {
        return isSelected();
    }

    /**
     * Toggles before super.performClick, so click listeners already see the new state.
     */
    @Override
    public final boolean performClick() {
        toggle();
        return super.performClick();
    }

    /**
     * The listener runs before super.setSelected, so isChecked called inside it still returns the
     * old value; calling super here skips this class's setSelected, so the listener fires once per
     * call.
     */
    @Override
    public void setChecked(boolean checked) {
        if (textView != null) {
            textView.setSelected(checked);
        }
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, checked);
        }

        super.setSelected(checked);
    }

    /**
     * The icon becomes visible even when the drawable is null.
     */
    public void setImageDrawable(@Nullable Drawable drawable) {
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
            imageView.setVisibility(VISIBLE);
        }
    }

    public void setImageResource(int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
            imageView.setVisibility(VISIBLE);
        }
    }

    /**
     * Holds one listener; a new one replaces the old, and null stops notifications.
     */
    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    /**
     * Mirrors setChecked so that selecting the view by any caller also updates the text and
     * notifies the listener.
     */
    @Override
    public void setSelected(boolean selected) {
        if (textView != null) {
            textView.setSelected(selected);
        }
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, selected);
        }

        super.setSelected(selected);
    }

    /**
     * Empty text leaves the view's visibility as it was rather than hiding it.
     */
    public void setText(CharSequence text) {
        if (textView != null) {
            textView.setText(text);
            if (!TextUtils.isEmpty(text)) {
                textView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Only a non-zero id makes the text view visible.
     */
    public void setText(int resId) {
        if (textView != null) {
            textView.setText(resId);
            if (resId != 0) {
                textView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Goes through setChecked, so a toggle always notifies the listener.
     */
    @Override
    public final void toggle() {
        setChecked(!isChecked());
    }

    /**
     * Receives the button and the state it is switching to.
     */
    public interface CheckedChangeListener {

        void onCheckedChanged(ComplexToggleButton complexToggleButton, boolean isChecked);

    }

}
