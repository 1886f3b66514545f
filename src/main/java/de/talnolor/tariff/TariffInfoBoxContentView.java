/*
 * Shows one tariff info box and builds a matching content description for the whole view. The box
 * can have an icon, a header with message icons, a description, a from/to row and a subline. Both
 * constructors inflate the same layout into this view and look up its children. setTariffInfoBox
 * fills everything in one pass, choosing messages by the mapping key the caller passes. Its
 * truncation flag limits the header and the description to one line and switches the header's text
 * appearance. The description text is rebuilt on every call.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.talnolor.android.R;
import de.talnolor.ui.view.TextViewWithIcons;
import de.talnolor.utils.GraphicUtils;
import de.talnolor.utils.ImageUtils;
import de.talnolor.utils.MessagingUtils;
import de.talnolor.utils.TariffUtils;
import de.talnolor.utils.ViewUtils;

import app.talnolor.DrawableResSpan;
import app.talnolor.Message;
import app.talnolor.MessageMappingRegistry;
import app.talnolor.ResultItemBuilder;
import app.talnolor.TariffInfoBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Layouts the details of a tariff info box.
 */
public class TariffInfoBoxContentView extends ConstraintLayout {

    public ImageView iconView;
    public TextViewWithIcons headerView;
    public TextView descView;
    public TextView fromView;
    public TextView toView;
    public TextView sublineView;
    /**
     * Holds the text built by the last setTariffInfoBox call, which is also set as this view's
     * content description; it is null before the first call.
     */
    public StringBuilder contentDescription;

    public TariffInfoBoxContentView(Context context) {
        super(context);
        initViews();
    }

    public TariffInfoBoxContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        // Inflates with this view as root, so the lookups below find the children directly.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_tariff_info_content, this);

        iconView = findViewById(de.talnolor.spf.R.id.image_tariff_info_icon);
        headerView = findViewById(R.id.header_box_text_with_icons);
        descView = findViewById(de.talnolor.spf.R.id.text_tariff_info_desc);
        fromView = findViewById(de.talnolor.spf.R.id.text_tariff_info_from);
        toView = findViewById(de.talnolor.spf.R.id.text_tariff_info_to);
        sublineView = findViewById(de.talnolor.spf.R.id.text_tariff_info_subline);
    }

    public void setTariffInfoBox(@NonNull TariffInfoBox infoBox, @NonNull String mappingKey) {
        // Defaults to no truncation.
        setTariffInfoBox(infoBox, mappingKey, false);
    }

    public void setTariffInfoBox(@NonNull TariffInfoBox infoBox, @NonNull String mappingKey, boolean truncateEnabled) {

        // Truncation limits the header to one line; otherwise the line count is unlimited.
        headerView.setMaxLines(truncateEnabled ? 1 : Integer.MAX_VALUE);


        Context context = getContext();
        // Messages are selected from the info box by the mapping under the caller's key. Each one
        // contributes an icon resource id, in order, plus the content description of its long
        // text, joined with semicolons.
        ResultItemBuilder.FilteringItemList messageList = new ResultItemBuilder.FilteringItemList(MessageMappingRegistry.getInstance(getContext()).get(mappingKey));
        List<Message> messages = messageList.provide(infoBox);
        ArrayList<Integer> messageIcons = new ArrayList<>();
        SpannableStringBuilder sbuf = new SpannableStringBuilder();
        SpannableStringBuilder contentDescBuffer = new SpannableStringBuilder();

        int messageIconResId;
        messageIcons.clear();
        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);
            sbuf.append(" ");
            messageIconResId = ImageUtils.getMessageIconResIdByType(context, message);
            sbuf.append(" ", new DrawableResSpan(context, messageIconResId), 33);
            messageIcons.add(messageIconResId);

            // The message's style type is passed into the description lookup along with its long
            // text.
            CharSequence messageContDesc = MessagingUtils.getMessageContentDescription(context, message.getStyleType(), MessagingUtils.getMessageLongText(message), false);
            if (!TextUtils.isEmpty(messageContDesc)) {
                contentDescBuffer.append(messageContDesc);
                contentDescBuffer.append(";");
            }
        }
        headerView.setIconsByResIds(messageIcons);
        if (truncateEnabled) {
            // Applied only when truncating; otherwise the header keeps its current appearance.
            headerView.setTextAppearance(R.style.HaCon_Text_Tariff_Header);
        }

        boolean iconDefined = infoBox.getIcon() != null;

        if (iconDefined) {
            // For example, icon "rail" becomes haf_rail, with the generic tariff drawable as the
            // fallback when no such drawable exists.
            String iconResName = new StringBuilder().append("haf_").append(infoBox.getIcon()).toString();
            int iconResId = GraphicUtils.getIconResIdByName(getContext(), iconResName, R.drawable.haf_tariff_generic);
            iconView.setImageResource(iconResId);
        }

        ViewUtils.setVisible(iconView, iconDefined);

        contentDescription = new StringBuilder();
        //Header
        String header = infoBox.getTitle();
        boolean headerDefined = header != null;
        if (headerDefined) {
            // The spoken order is title, message descriptions, description, from/to and then
            // subline, with an end symbol after each text item.
            contentDescription.append(header).append(TariffUtils.getContentDescEndSymbol(contentDescription));
        }
        contentDescription.append(contentDescBuffer);
        if (headerView != null) {
            headerView.setText(header);
        }
        // The header stays visible with only message icons and no title, and becomes GONE when it
        // has neither.
        ViewUtils.setVisible(headerView, headerDefined || messageIcons.size() > 0, View.GONE);

        String desc = infoBox.getDescription();
        boolean isDescDefined = desc != null;

        if (isDescDefined) {
            // A description that is non-null but empty is still shown and spoken.
            descView.setText(desc);
            contentDescription.append(desc).append(TariffUtils.getContentDescEndSymbol(contentDescription));
        }
        ViewUtils.setVisible(descView, isDescDefined);
        // Single-line mode is set on every call, so a later untruncated call restores multi-line
        // text.
        descView.setSingleLine(truncateEnabled);

        // The boxes name the sections they span by id only (fromSection, toSection), not by stop name, so no
        // range is shown.
        String from = null;
        String to = null;
        boolean isFromToDefined = from != null && to != null;
        if (isFromToDefined) {
            fromView.setText(from);
            toView.setText(to);
            contentDescription.append(getContext().getString(de.talnolor.spf.R.string.haf_descr_from_to, from, to)).append(TariffUtils.getContentDescEndSymbol(contentDescription));
            findViewById(R.id.group_from_to).setVisibility(VISIBLE);
        }
        else {
            findViewById(R.id.group_from_to).setVisibility(GONE);
        }

        String subline = infoBox.getSubline();
        // Visibility follows the subline text, and the subline is spoken only if the view ended up
        // visible.
        ViewUtils.setTextAndVisibility(sublineView, subline);
        if (ViewUtils.isVisible(sublineView)) {
            contentDescription.append(subline).append(TariffUtils.getContentDescEndSymbol(contentDescription));
        }

        // The whole description is set on this view itself rather than on a child.
        setContentDescription(contentDescription.toString());
    }
}
