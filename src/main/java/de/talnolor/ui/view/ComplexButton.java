/*
 * Builds a clickable horizontal row from an inflated layout holding a left icon, a title, a
 * summary and a right icon, set up from XML attributes in the constructor. After setup and after
 * each setter, updateVisibility hides any icon without a drawable and any text view with empty
 * text, so only filled parts take space. The text setters also rebuild the accessibility
 * description from the title, or from titleDescription when it is set, and the summary. Methods
 * marked @UiThread touch child views and belong on the main thread.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import de.talnolor.common.R;
import de.talnolor.utils.ViewUtils;

public class ComplexButton extends LinearLayout {

    /**
     * When non-null, this replaces the title text in the content description built by
     * buildContentDescription.
     */
    public CharSequence titleDescription;

    public ImageView leftImage;

    public ImageView rightImage;

    public TextView titleView;

    public TextView summaryView;

    public ComplexButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        setClickable(true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot set to true the inflated children become direct children of this row,
        // and the lookups below expect the layout to contain these four ids.
        inflater.inflate(R.layout.haf_view_complex_button, this, true);

        leftImage = findViewById(R.id.image_complex_left_icon);
        titleView = findViewById(R.id.text_complex_title);
        summaryView = findViewById(R.id.text_complex_summary);
        rightImage = findViewById(R.id.image_complex_right_icon);

        // Serves as the size for both title and summary when haf_textSize is absent; getDimension
        // returns pixels, which is why setTextSize below uses COMPLEX_UNIT_PX.
        float defaultTextSize = getContext().getResources().getDimension(R.dimen.haf_t4);
        ColorStateList colorStateList;

        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ComplexButton, 0, 0);
        try {
            // -999 marks a missing attribute, which keeps the layout's own icon size; otherwise
            // width and height both get the value, so 24dp at density 2 gives a 48 by 48 px icon.
            int leftImageSize = (int) typedArray.getDimension(R.styleable.ComplexButton_leftImageSize, -999f);
            if (leftImageSize != -999) {
                ViewGroup.LayoutParams layoutParams = leftImage.getLayoutParams();
                layoutParams.height = leftImageSize;
                layoutParams.width = leftImageSize;
                leftImage.setLayoutParams(layoutParams);
            }
            // A missing drawable attribute yields null, which clears the icon and lets
            // updateVisibility hide it.
            leftImage.setImageDrawable(typedArray.getDrawable(R.styleable.ComplexButton_leftImage));
            rightImage.setImageDrawable(typedArray.getDrawable(R.styleable.ComplexButton_rightImage));

            titleView.setText(typedArray.getText(R.styleable.ComplexButton_buttonTitle));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.ComplexButton_haf_textSize, defaultTextSize));
            // This variable is reused for the summary color below; without a color attribute the
            // fixed normal text color is used.
            colorStateList = typedArray.getColorStateList(R.styleable.ComplexButton_haf_textColor);
            if (colorStateList != null) {
                titleView.setTextColor(colorStateList);
            } else {
                titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.haf_text_normal));
            }
            // A resource id of 0 means no style was given, so nothing is applied; a given style is
            // applied last, after size and color.
            int titleTextStyle = typedArray.getResourceId(R.styleable.ComplexButton_buttonTitleTextStyle, 0);
            if (titleTextStyle > 0) {
                ViewUtils.setTextAppearance(titleView, titleTextStyle);
            }

            summaryView.setText(typedArray.getText(R.styleable.ComplexButton_buttonSummary));
            summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.ComplexButton_haf_textSize, defaultTextSize));
            colorStateList = typedArray.getColorStateList(R.styleable.ComplexButton_buttonSummaryTextColor);
            if (colorStateList != null) {
                summaryView.setTextColor(colorStateList);
            } else {
                summaryView.setTextColor(ContextCompat.getColor(getContext(), R.color.haf_text_normal));
            }
            int summaryTextStyle = typedArray.getResourceId(R.styleable.ComplexButton_buttonSummaryTextStyle, 0);
            if (summaryTextStyle > 0) {
                ViewUtils.setTextAppearance(summaryView, summaryTextStyle);
            }

        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            typedArray.recycle();
        }

        // Built after both texts are set so the description matches what the row shows.
        setContentDescription(buildContentDescription());

        updateVisibility();
    }

    /**
     * Joins with one space even when the summary is empty: title "Settings" with no summary gives
     * "Settings ", and titleDescription "Open settings" with summary "3 new" gives "Open settings
     * 3 new".
     */
    public final String buildContentDescription() {
        CharSequence text = titleDescription == null ? titleView.getText() : titleDescription;
        return text + " " + summaryView.getText();
    }

    @UiThread
    public final void updateVisibility() {
        leftImage.setVisibility(leftImage.getDrawable() == null ? GONE : VISIBLE);
        rightImage.setVisibility(rightImage.getDrawable() == null ? GONE : VISIBLE);
        titleView.setVisibility(titleView.getText() == null || (titleView.getText().length() == 0) ? GONE : VISIBLE);
        summaryView.setVisibility(summaryView.getText() == null || (summaryView.getText().length() == 0) ? GONE : VISIBLE);
    }


    /**
     * A resource id of 0 is ignored and leaves the current icon; to clear an icon, pass null to
     * the Drawable overload.
     */
    @UiThread
    public void setLeftImage(int resId) {
        if (resId == 0) {
            return;
        }
        leftImage.setImageResource(resId);
        updateVisibility();
    }

    @UiThread
    public void setRightImage(int resId) {
        if (resId == 0) {
            return;
        }
        rightImage.setImageResource(resId);
        updateVisibility();
    }

    /**
     * An id of 0 is ignored, so the summary, its description and visibility stay as they were.
     */
    @UiThread
    public void setSummaryText(int textResId) {
        if (textResId == 0) {
            return;
        }
        summaryView.setText(textResId);
        setContentDescription(buildContentDescription());
        updateVisibility();
    }

    /**
     * Only stores the value; the content description picks it up the next time one of the text
     * setters calls buildContentDescription.
     */
    public void setTitleDescription(CharSequence description) {
        this.titleDescription = description;
    }

    @UiThread
    public void setTitleText(int textResId) {
        if (textResId == 0) {
            return;
        }
        titleView.setText(textResId);
        setContentDescription(buildContentDescription());
        updateVisibility();
    }

    /**
     * Accepts null, which clears the icon and hides it.
     */
    @UiThread
    public void setLeftImage(Drawable drawable) {
        leftImage.setImageDrawable(drawable);
        updateVisibility();
    }

    @UiThread
    public void setRightImage(Drawable drawable) {
        rightImage.setImageDrawable(drawable);
        updateVisibility();
    }

    /**
     * Null or empty text hides the summary and leaves the description ending in a space.
     */
    @UiThread
    public void setSummaryText(CharSequence text) {
        summaryView.setText(text);
        setContentDescription(buildContentDescription());
        updateVisibility();
    }

    @UiThread
    public void setTitleText(CharSequence text) {
        titleView.setText(text);
        setContentDescription(buildContentDescription());
        updateVisibility();
    }

}
