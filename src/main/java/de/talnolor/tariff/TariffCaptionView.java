/*
 * Header view for a group in a tariff list, inflated from either the regular or the simple caption
 * layout depending on the configured tariff layout mode. Callers fill it through separate setters
 * for caption text, group icon, message icons and description text. Each setter shows its view
 * only when it has content. Views that the chosen layout lacks are null, which the caption and
 * container checks guard against. Message icons come from the messages that the mapping registry
 * selects for the fare set header.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.ui.view.TextViewWithIcons;
import de.talnolor.utils.ImageUtils;
import de.talnolor.utils.MessagingUtils;
import de.talnolor.utils.ViewUtils;

import android.text.style.ImageSpan;
import app.talnolor.Message;
import app.talnolor.MessageMappingRegistry;
import app.talnolor.MessageSource;
import app.talnolor.ResultItemBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * FrameLayout designed for use as tariff list group header.
 */
public class TariffCaptionView extends FrameLayout {

    /**
     * These fields are public and are null when the inflated layout has no view with the looked-up
     * id; the dividers are looked up by simple-layout ids.
     */
    public TextViewWithIcons captionView;
    public TextView groupDescView;
    public ImageView tariffGroupIcon;
    public View topDivider;
    public View bottomDivider;
    public View containerView;

    public TariffCaptionView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        ));


        int resId = R.layout.haf_view_tariff_caption;
        // SIMPLE mode switches to the simple caption layout; every other mode keeps the default
        // layout.
        if (MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE) {
            resId = R.layout.haf_view_tariff_caption_simple;
        }

        // The layout is attached directly to this frame, so the findViewById lookups below search
        // it.
        LayoutInflater.from(getContext()).inflate(resId, this, true);
        captionView = findViewById(R.id.textWithMessagingIcons);
        tariffGroupIcon = findViewById(de.talnolor.spf.R.id.image_tariffgroup_icon);
        groupDescView = findViewById(de.talnolor.spf.R.id.text_tariff_group_desc);
        topDivider = findViewById(R.id.divider_top_tariff_caption_simple);
        bottomDivider = findViewById(R.id.divider_bottom_tariff_caption_simple);
        containerView = findViewById(de.talnolor.spf.R.id.container_tariff_caption);
    }

    /**
     * Sets the text of the caption.
     *
     * @param text may be null or empty.
     */
    public void setCaptionText(CharSequence text) {
        if (containerView != null) {
            // The container is announced as a heading only for non-empty text, while the caption
            // itself is hidden only for null, so empty text leaves it visible but blank.
            ViewCompat.setAccessibilityHeading(containerView, !TextUtils.isEmpty(text));
        }

        if (captionView != null) {
            ViewUtils.setVisible(captionView, text != null);
            captionView.setText(text);
        }
    }

    /**
     * Sets the optional icon at the left side of the caption.
     * <p>
     * If the resource name for the icon can't be found the icon stays empty.
     *
     * @param resName name of the resource, may not include "haf_" part or drawable path
     */
    public void setIcon(String resName) {
        if (resName != null) {
            // The name is lowercased and prefixed; for example, "Bus" becomes the drawable name
            // haf_bus, looked up in this app's package.
            resName = "haf_" + resName.toLowerCase();
            int resId = getContext().getResources().getIdentifier(resName, "drawable", getContext().getPackageName());
            // A result of 0 means no such drawable, and the icon is then left as it was; a null
            // name also changes nothing, so an icon shown earlier is never hidden here.
            if (resId > 0) {
                ViewUtils.setVisible(tariffGroupIcon, true);
                tariffGroupIcon.setImageResource(resId);
            }
        }
    }

    /**
     * Displays message icons on the caption header.
     *
     * @param messageSource {@link MessageSource} instance
     */
    public void setMessages(@NonNull MessageSource messageSource) {
        if (captionView != null) {
            Context context = getContext();
            // Messages are chosen from the source by the mapping registered under the fare set
            // header key, and one icon resource id is collected per message, in order.
            ResultItemBuilder.FilteringItemList messageList = new ResultItemBuilder.FilteringItemList(MessageMappingRegistry.getInstance(getContext()).get("TariffDetailsFareSetHeaderInfo"));
            List<Message> messages = messageList.provide(messageSource);
            ArrayList<Integer> messageIcons = new ArrayList<>();
            SpannableStringBuilder sbuf = new SpannableStringBuilder();
            SpannableStringBuilder contentDescBuffer = new SpannableStringBuilder();
            int messageIconResId;
            messageIcons.clear();
            for (int i = 0; i < messages.size(); i++) {
                Message message = messages.get(i);
                sbuf.append(" ");
                messageIconResId = ImageUtils.getMessageIconResIdByType(context, message);
                sbuf.append(" ", new ImageSpan(context, messageIconResId), 33);
                messageIcons.add(messageIconResId);

                CharSequence messageContDesc = MessagingUtils.getMessageContentDescription(context, null, MessagingUtils.getMessageLongText(message), false);
                if (!TextUtils.isEmpty(messageContDesc)) {
                    contentDescBuffer.append(messageContDesc);
                    contentDescBuffer.append(";");
                }
            }
            // Only the list of icon ids is handed to the caption; with no messages an empty list
            // is passed.
            captionView.setIconsByResIds(messageIcons);
        }
    }

    public void setTextDescription(String descText) {
        // Null or empty text leaves the view unchanged, neither clearing nor hiding an earlier
        // description; the inflated layout must contain the description view.
        if (descText != null && !descText.isEmpty()) {
            groupDescView.setText(descText);
            ViewUtils.setVisible(groupDescView, true);
        }
    }
}
