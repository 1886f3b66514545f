/*
 * Inflates an option description row inside a HorizontalSwipeLayout and styles it from XML
 * attributes. These set reset button and top divider visibility, text color, line limit, label
 * style and label format, plus a display-only mode that strips both backgrounds. Swipe starts
 * disabled, and the swipe background is shown only while swipe is enabled. The static helpers turn
 * an OptionDescriptionProvider into display text and a visibility. setDescriptionText inserts the
 * text into the label format, styles the label part and updates the content description.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import de.talnolor.common.R;
import de.talnolor.utils.OptionDescriptionProvider;
import de.talnolor.utils.ViewUtils;

/**
 * A simple view for displaying the options description of an {@link OptionDescriptionProvider},
 * prefixed by a styled label, e.g.
 * <p>
 * "Options: none"
 * <p>
 * "Options: Barrier free"
 */
public class OptionDescriptionView extends HorizontalSwipeLayout {

    /**
     * Looked up by id; the constructor null-checks them, but the setters below need them present.
     */
    public TextView descriptionView;
    public ImageButton resetButton;
    public View dividerTop, clickableBackground, background, swipeBackground;

    /**
     * Text appearance applied to the label prefix of the formatted text.
     */
    public int labelStyle;
    /**
     * Plain string copy of the last non-null description; a null description does not clear it.
     */
    public String descriptionText;
    /**
     * Format string with one %s for the description; defaults to haf_options_description.
     */
    public String labelText;

    public OptionDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set before the swipe background is looked up, so that background starts hidden.
        swipeEnabled = false;

        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_option_description, this, true);

        dividerTop = findViewById(R.id.view_options_divider_top);
        descriptionView = findViewById(R.id.text_option_description);
        resetButton = findViewById(R.id.button_option_reset);
        clickableBackground = findViewById(R.id.view_options_clickable_background);
        background = findViewById(R.id.view_options_background);
        swipeBackground = findViewById(R.id.view_swipe_background);
        ViewUtils.setVisible(swipeBackground, swipeEnabled);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.OptionDescriptionView, 0, 0);
        try {
            if(resetButton != null) {
                // Read as an integer, so the attribute values must be View visibility constants.
                resetButton.setVisibility(a.getInteger(R.styleable.OptionDescriptionView_resetButtonVisibility, View.VISIBLE));
            }
            if(dividerTop != null)
                dividerTop.setVisibility(a.getInteger(R.styleable.OptionDescriptionView_dividerTopVisibility, View.VISIBLE));
            if(descriptionView != null) {
                int textColor = a.getColor(R.styleable.OptionDescriptionView_descriptionTextColor, ContextCompat.getColor(getContext(), R.color.haf_text_normal));
                descriptionView.setTextColor(textColor);

                // 0 or a negative value leaves the TextView's line limit unchanged.
                int maxLines = a.getInt(R.styleable.OptionDescriptionView_descriptionMaxLines, 0);
                if(maxLines > 0) {
                    descriptionView.setMaxLines(maxLines);
                }
            }
            labelStyle = a.getResourceId(R.styleable.OptionDescriptionView_descriptionLabelStyle, R.style.HaCon_Text_OptionDescription_Label);
            labelText = a.getString(R.styleable.OptionDescriptionView_descriptionLabelText);
            if(labelText == null)
                labelText = getContext().getString(R.string.haf_options_description);

            // Display-only mode removes the drawables of both background views.
            if(a.getBoolean(R.styleable.OptionDescriptionView_displayOnly, false)) {
                if(clickableBackground != null)
                    clickableBackground.setBackground(null);
                if(background != null)
                    background.setBackground(null);
            }
        } finally {
            a.recycle();
        }
    }

    /**
     * Non-empty provider text is parsed as HTML; a null provider or null or empty text falls back
     * to haf_options_none.
     */
    @NonNull
    public static CharSequence getDescriptionText(OptionDescriptionProvider optionDescriptionProvider, Resources resources) {
        if (optionDescriptionProvider != null) {
            String text = optionDescriptionProvider.getOptionsDescription();
            if (text != null && text.length() != 0) {
                return Html.fromHtml(text);
            }
        }
        return resources.getText(R.string.haf_options_none);
    }

    /**
     * Uses the same emptiness test as getDescriptionText, so this returns GONE exactly when that
     * method returns the none text.
     */
    public static int getDescriptionVisibility(OptionDescriptionProvider optionDescriptionProvider) {
        if (optionDescriptionProvider != null) {
            String text = optionDescriptionProvider.getOptionsDescription();
            if (text != null && text.length() != 0) {
                return View.VISIBLE;
            }
        }
        return View.GONE;
    }

    public void setDividerTopVisibility(int visibility) {
        dividerTop.setVisibility(visibility);
    }

    public void setResetButtonVisibility(int visibility) {
        resetButton.setVisibility(visibility);
    }

    /**
     * Example: labelText "Options: %s" with "none" gives "Options: none", 13 chars. offset is 13 -
     * 4 = 9, so "Options: " gets labelStyle. Styling only matches the label when the description
     * ends the format. An offset of 0 or less skips it.
     */
    public void setDescriptionText(CharSequence descriptionText) {
        if (descriptionText == null) {
            // Null clears the shown text and content description but keeps the stored
            // descriptionText.
            setContentDescription(null);
            descriptionView.setText(null);
        } else {
            this.descriptionText = "" + descriptionText;
            SpannableString span = new SpannableString(String.format(labelText, descriptionText));
            int offset = span.length() - descriptionText.length();
            if (offset > 0) {
                span.setSpan(new TextAppearanceSpan(getContext(), labelStyle), 0, offset,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            descriptionView.setText(span);

            setContentDescription(getResources().getString(R.string.haf_descr_options, this.descriptionText));
        }
    }

    public void setResetClickListener(View.OnClickListener listener) {
        resetButton.setOnClickListener(listener);
    }

    /**
     * Keeps the swipe background visibility matched to the swipe state.
     */
    @Override
    public void setSwipeEnabled(boolean enabled) {
        super.setSwipeEnabled(enabled);
        ViewUtils.setVisible(swipeBackground, enabled);
    }
}
