package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text view that shows a row of icons (drawable resources) after its text, each scaled to the
 * text size. The icons stay when the text changes.
 */
public class TextViewWithIcons extends AppCompatTextView {

    private List<Integer> iconResIds = new ArrayList<>();
    private CharSequence plainText;
    private boolean applyingIcons;

    public TextViewWithIcons(Context context) {
        super(context);
    }

    public TextViewWithIcons(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithIcons(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the icons shown after the text; null or an empty list shows none.
     */
    public void setIconsByResIds(@Nullable List<Integer> resIds) {
        iconResIds = resIds == null ? new ArrayList<>() : new ArrayList<>(resIds);
        setText(plainText);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // iconResIds is still null while the TextView constructor sets the initial text
        if (applyingIcons || iconResIds == null) {
            if (!applyingIcons) {
                plainText = text;
            }
            super.setText(text, type);
            return;
        }
        plainText = text;
        if (iconResIds.isEmpty()) {
            super.setText(text, type);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        int height = Math.round(getTextSize());
        for (Integer resId : iconResIds) {
            Drawable icon = resId == null ? null : AppCompatResources.getDrawable(getContext(), resId);
            if (icon == null) {
                continue;
            }
            int width = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicWidth() * height / icon.getIntrinsicHeight() : height;
            icon.setBounds(0, 0, width, height);
            int start = builder.length();
            builder.append(" \u00a0");
            builder.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), start + 1, start + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        applyingIcons = true;
        try {
            super.setText(builder, BufferType.SPANNABLE);
        } finally {
            applyingIcons = false;
        }
    }
}
