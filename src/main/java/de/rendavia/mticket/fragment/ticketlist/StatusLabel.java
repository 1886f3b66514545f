package de.rendavia.mticket.fragment.ticketlist;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import de.rendavia.mticket.helper.EosViewUtils;

/**
 * Label with a text color and an icon.
 */
public class StatusLabel
{
    private int iconResId;

    private int textColor;

    private CharSequence label;

    public StatusLabel()
    {
        // -1 stands for no icon until setIconResId is called.
        this.iconResId = -1;
    }

    public CharSequence getLabel()
    {
        return this.label;
    }

    public void setLabel(final Context context, final CharSequence label, final int colorAttr)
    {
        final SpannableStringBuilder labelStr = new SpannableStringBuilder();
        labelStr.append(label);
        // The color span covers the whole label; an empty label gives an empty span.
        labelStr.setSpan(new ForegroundColorSpan(EosViewUtils.getThemeColor(context, colorAttr)),
                         0,
                         labelStr.length(),
                         Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.label = labelStr;
    }

    /**
     * @return the color of the label text.
     */
    public int getTextColor()
    {
        return this.textColor;
    }

    /**
     * Defines the color of the label text.
     *
     * @param textColor the color to be used for the label text.
     */
    public void setTextColor(final int textColor)
    {
        this.textColor = textColor;
    }

    /**
     * @return the icon representing the status.
     */
    public int getIconResId()
    {
        return this.iconResId;
    }

    /**
     * Defines the icon representing the status.
     *
     * @param iconResId the icon representing the status.
     */
    public void setIconResId(final int iconResId)
    {
        this.iconResId = iconResId;
    }
}
