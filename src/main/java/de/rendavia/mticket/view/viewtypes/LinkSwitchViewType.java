/*
 * Switch field whose label may contain links: it builds an HTML label, formats it into styled text
 * and makes its links tappable in the theme's link colour.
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
import de.rendavia.mticket.view.viewholder.SwitchViewHolder;
import de.tickeos.mobile.android.R;

public class LinkSwitchViewType extends SwitchViewType {

    public LinkSwitchViewType(FieldView baseView) {
        super(baseView);
    }

    @Override
    public SwitchViewHolder createViewHolder(LayoutInflater layoutInflater, FormField formField) {
        SwitchViewHolder viewHolder = super.createViewHolder(layoutInflater, formField);

        StringBuilder stringBuilder = new StringBuilder();

        // Label source, in order: the field's HTML label, else the plain label wrapped in a link
        // when the content holds a url, else the plain label. Example: url "u" and label "Terms"
        // give <a href="u">Terms</a>.
        if (formField.hasLabelHtml()) {
            stringBuilder.append(formField.getLabelHtml());
        } else {

            if (formField.getContent().has("url")) {
                String url = formField.getContent().get("url").getAsString();
                stringBuilder.append("<a href=\"").append(url).append("\">").append(formField.getLabel()).append("</a>");
            } else {
                stringBuilder.append(formField.getLabel());
            }
        }

        // The context must be a TickeosActivity, as the cast fails otherwise.
        SpannableStringBuilder formattedLabel = HtmlFormatter.formatHtml(((TickeosActivity) getContext()), stringBuilder.toString());

        if (viewHolder.getLabelView() != null) {
            viewHolder.getLabelView().setText(formattedLabel);
        }

        // enable html links in label text
        viewHolder.getLabelView().setMovementMethod(LinkMovementMethod.getInstance());
        // The link colour comes from a theme attribute, so it follows the active theme.
        viewHolder.getLabelView().setLinkTextColor(EosViewUtils.getThemeColor(getContext(), R.attr.tickeos_text_color_link));

        return viewHolder;
    }
}
