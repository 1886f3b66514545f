/*
 * Shows a checkbox whose label is rendered from HTML so that it can hold a clickable link. The
 * parent class builds the holder and applies any preset "checked" value. This class then replaces
 * the label with formatted HTML and makes its links respond to taps.
 */
package de.rendavia.mticket.view.viewtypes;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.helper.HtmlFormatter;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewholder.CheckBoxViewHolder;
import de.tickeos.mobile.android.R;

public class LinkViewType extends CheckboxViewType {

    public LinkViewType(FieldView fieldView) {
        super(fieldView);
    }

    @Override
    public CheckBoxViewHolder createViewHolder(LayoutInflater inflater, FormField formField) {
        // Checked state, validator and label text are handled by the checkbox parent before the
        // label is replaced below.
        CheckBoxViewHolder checkboxViewHolder = super.createViewHolder(inflater, formField);

        StringBuilder sb = new StringBuilder();

        // Label HTML from the form field wins. Otherwise a "url" entry wraps the plain label in an
        // anchor, for example url "x" with label "Terms" gives <a href="x">Terms</a>. Otherwise
        // the plain label is used.
        if (formField.hasLabelHtml()) {
            sb.append(formField.getLabelHtml());
        } else {
            if (formField.getContent().has("url")) {
                String url = formField.getContent().get("url").getAsString();
                sb.append("<a href=");
                sb.append("\"");
                sb.append(url);
                sb.append("\"");
                sb.append(">");
                sb.append(formField.getLabel());
                sb.append("</a>");
            } else {
                sb.append(formField.getLabel());
            }
        }

        // The context must be a TickeosActivity, or this cast throws.
        SpannableStringBuilder labelText = HtmlFormatter.formatHtml((TickeosActivity) getContext(), sb.toString());

        if (checkboxViewHolder.getLabelView() != null) {
            checkboxViewHolder.getLabelView().setText(labelText);
        }
        // LinkMovementMethod makes the anchors in the label open on tap instead of the tap only
        // toggling the row.
        checkboxViewHolder.getLabelView().setMovementMethod(LinkMovementMethod.getInstance());
        checkboxViewHolder.getLabelView().setLinkTextColor(EosViewUtils.getThemeColor(this.getContext(), R.attr.tickeos_text_color_link));

        return checkboxViewHolder;
    }


}
