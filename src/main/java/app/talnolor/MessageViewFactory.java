/*
 * Builds Android views for messages, choosing a layout and content from the message's style tag.
 * createMessageView maps the tag type to a builder; each builder inflates the haf_view_rt_message
 * or tagged-attribute layout and fills it through shared setters for colour, head, lead, text,
 * icon, description and background. The text and icon setters hide their view when given null,
 * which is how a builder drops parts it does not use. The clickable flag set at construction
 * controls the clickable background and the link hint of short-tag descriptions.
 */
package app.talnolor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.utils.GraphicUtils;
import de.talnolor.utils.TalnolorTextUtils;
import de.talnolor.utils.ImageUtils;
import de.talnolor.utils.MessagingUtils;
import de.talnolor.utils.ViewUtils;
import de.talnolor.utils.WebContentUtils;

public final class MessageViewFactory {
    /**
     * Supplies the inflater, strings, plurals, default text colour and icons for every builder.
     */
    public Context context;
    /**
     * Read by setClickableBackground and by createShortTagView; the other builders that call
     * setContentDescription pass false.
     */
    public boolean clickable;

    public MessageViewFactory(Context context, boolean clickable) {
        this.context = context;
        this.clickable = clickable;
    }

    /**
     * Create a view for the given message with the given tag
     *
     * @param message    The message
     * @param tag        The corresponding messageStyleTag
     * @param connection The connection used for tariff links
     * @return the inflated view
     */
    @NonNull
    public final View createMessageView(@NonNull Message message, @NonNull MessageStyle tag, @Nullable Connection connection) {
        View messageView;
        // Indices 1 and 6 give group messages a combined or tagged-attribute view and single
        // messages a short-tag or attribute view; any index outside 0 to 6 gets a short-tag view.
        switch (ProtocolUtils.zeroBasedIndex(tag.type)) {
            case 0:
                messageView = createIconizedMessageView(message);
                break;
            case 1:
                if (message instanceof GroupMessage) {
                    messageView = createCombinedView((GroupMessage) message);
                } else {
                    messageView = createShortTagView(message);
                }
                break;
            case 2:
                messageView = createTitleTagView(message);
                break;
            case 3:
                messageView = createShortTagView(message);
                break;
            case 4:
                messageView = createTariffView(message, connection);
                break;
            case 5:
                messageView = createAttributeView(message);
                break;
            case 6:
                if (message instanceof GroupMessage) {
                    messageView = createTaggedAttributeView((GroupMessage) message);
                } else {
                    messageView = createAttributeView(message);
                }
                break;
            default:
                messageView = createShortTagView(message);
                break;
        }
        // Storing the message and tag on the view lets code holding only the view read back what
        // it shows.
        messageView.setTag(R.id.tag_tagged_message, message);
        messageView.setTag(R.id.tag_tagged_tag, tag);
        return messageView;
    }

    /**
     * Only a description from the long text and an icon are set; no colour or clickable
     * background.
     */
    private View createIconizedMessageView(@NonNull Message message) {
        View messageView = LayoutInflater.from(context).inflate(R.layout.haf_view_iconized_message, null);
        setContentDescription(messageView, message.getStyleType(), MessagingUtils.getMessageLongText(message), false);
        setIcon(messageView, message);
        return messageView;
    }

    /**
     * Shows a fixed combine label from resources, also used directly as the description; colour 0
     * selects the default text colour. The layout must contain the text and icon views, since
     * setText and setIcon use them without null checks.
     */
    private View createTaggedAttributeView(@NonNull GroupMessage taggedMessage) {
        View messageView = LayoutInflater.from(context).inflate(R.layout.haf_view_tagged_attribute, null);
        String tagText = context.getResources().getString(R.string.haf_attribute_combine);
        messageView.setContentDescription(tagText);
        setTextColors(0, messageView);
        setText(messageView, tagText);
        setIcon(messageView, taggedMessage);
        setClickableBackground(messageView);
        return messageView;
    }

    private View createCombinedView(@NonNull GroupMessage taggedMessage) {
        View messageView;
        messageView = inflateRtMessageLayout();
        // The count is passed twice, once to pick the plural form and once as the format argument,
        // so three messages give the form for 3 with 3 filled in.
        String description = context.getResources().getQuantityString(R.plurals.haf_descr_messaging_combined, taggedMessage.messages.size(), taggedMessage.messages.size());
        messageView.setContentDescription(description);
        String combinedText = context.getResources().getQuantityString(R.plurals.haf_plural_message_combine, taggedMessage.messages.size(), taggedMessage.messages.size());
        setTextColors(0, messageView);
        // Only the lead stays visible; head and text are hidden by passing null.
        setHead(messageView, null);
        setLead(messageView, combinedText);
        setText(messageView, null);
        setIcon(messageView, taggedMessage);
        setClickableBackground(messageView);
        return messageView;
    }

    /**
     * Shows head and icon only, with no clickable background whatever the clickable flag.
     */
    private View createTitleTagView(Message message) {
        View messageView;
        messageView = inflateRtMessageLayout();
        setContentDescription(messageView, message.getStyleType(), message.getText(), false);
        setTextColors(message.getColor(), messageView);
        setText(messageView, null);
        setIcon(messageView, message);
        setHead(messageView, MessagingUtils.getMessageHeadForTitleTag(message));
        setLead(messageView, null);
        return messageView;
    }

    public final View createShortTagView(Message message) {
        View messageView;
        messageView = inflateRtMessageLayout();
        TextView leadTextView = messageView.findViewById(R.id.text_rt_message_lead);
        // The lead is limited to one line ending in an ellipsis, so a long text is cut rather than
        // wrapped.
        leadTextView.setSingleLine();
        leadTextView.setEllipsize(TextUtils.TruncateAt.END);
        String lead = MessagingUtils.getMessageShortForShortTag(message);
        String description = MessagingUtils.getMessageTeaserText(message);
        // The description uses the teaser text, not the visible lead.
        setContentDescription(messageView, message.getStyleType(), description, clickable);
        setTextColors(message.getColor(), messageView);
        setHead(messageView, MessagingUtils.getMessageHeadForShortTag(message));
        setLead(messageView, lead);
        setText(messageView, null);
        setIcon(messageView, message);
        setClickableBackground(messageView);
        return messageView;
    }

    public final View createAttributeView(Message message) {
        View messageView;
        messageView = LayoutInflater.from(context).inflate(R.layout.haf_view_tagged_attribute, null);
        // The same long text is both the visible text and the description.
        String contentText = MessagingUtils.getMessageLongForAttributeTag(message);
        setContentDescription(messageView, message.getStyleType(), contentText, false);
        setTextColors(message.getColor(), messageView);
        setText(messageView, contentText);
        setIcon(messageView, message);
        return messageView;
    }

    public final View createTariffView(@NonNull Message message, @Nullable Connection connection) {
        View messageView;
        // With hideDetails set, head, text and icon are all hidden while the description still
        // uses the full text.
        String head = message.hideDetails ? null : MessagingUtils.getMessageHeadForLongTag(message);
        String text = message.hideDetails ? null : MessagingUtils.getMessageLongForLongTag(message);
        String description = MessagingUtils.getMessageFullText(message);

        // Button label: the head when non-empty, otherwise the text.
        String contentDescription = TextUtils.isEmpty(head) ? text : head;

        messageView = inflateRtMessageLayout();
        setContentDescription(messageView, message.getStyleType(), description, false);
        setTextColors(message.getColor(), messageView);
        setHead(messageView, head);
        setLead(messageView, null);
        setText(messageView, text);
        setIcon(messageView, message.hideDetails ? null : message);
        PresenterFactory.Presenter externalContent = MessagingUtils.TariffHandler.getTariffLink(message, connection);
        Button extLink = messageView.findViewById(R.id.button_rt_message_ext_cont);
        if (externalContent != null) {
            extLink.setText(externalContent.getText());
            if (externalContent.getKey() != null)
                ViewUtils.setDrawableLeft(extLink, GraphicUtils.getDrawableResByName(context, "haf_" + externalContent.getKey()));
            extLink.setOnClickListener(new TariffClickListener(externalContent, 2));
            // Joins label and link text with a semicolon, for example "Fare;Buy".
            extLink.setContentDescription(TalnolorTextUtils.nullToEmpty(contentDescription) + ";" + externalContent.getText());
            extLink.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a message without a tariff link reserves no space for
            // the button.
            extLink.setVisibility(View.GONE);
        }
        return messageView;
    }

    /**
     * With a null parent the root's layout parameters are not applied and the view is not
     * attached; the caller must add it to a container.
     */
    @SuppressLint("InflateParams")
    public final View inflateRtMessageLayout() {
        return LayoutInflater.from(context).inflate(R.layout.haf_view_rt_message, null);
    }

    public final void setTextColors(int messageColor, View messageView) {
        // 0 means no colour was given and selects haf_message_text; a fully transparent colour,
        // which is also 0, is replaced too.
        if (messageColor == 0) {
            messageColor = ContextCompat.getColor(context, R.color.haf_message_text);
        }
        TextView headTextView = messageView.findViewById(R.id.text_rt_message_head);
        TextView leadTextView = messageView.findViewById(R.id.text_rt_message_lead);
        TextView textTextView = messageView.findViewById(R.id.text_rt_message_text);
        if (headTextView != null) {
            headTextView.setTextColor(messageColor);
        }
        if (leadTextView != null) {
            leadTextView.setTextColor(messageColor);
        }
        if (textTextView != null) {
            textTextView.setTextColor(messageColor);
        }
    }

    public final void setIcon(View messageView, Message message) {
        ImageView iconImage = messageView.findViewById(R.id.image_rt_message_icon);
        // A null message or the icon name "empty" hides the icon; createTariffView passes null to
        // hide it.
        if (message != null && !"empty".equals(message.getIconName())) {
            Drawable icon = ImageUtils.getMessageIconByType(context, message);
            iconImage.setImageDrawable(icon);
            iconImage.setVisibility(View.VISIBLE);
        } else {
            iconImage.setVisibility(View.GONE);
        }
    }

    public final void setHead(View messageView, String message) {
        TextView headTextView = messageView.findViewById(R.id.text_rt_message_head);
        // Any non-null string, even an empty one, makes the head visible.
        if (message != null) {
            WebContentUtils.setHtmlText(headTextView, message);
            headTextView.setVisibility(View.VISIBLE);
        } else {
            headTextView.setVisibility(View.GONE);
        }
    }

    public final void setText(View messageView, String messageText) {
        TextView textTextView = messageView.findViewById(R.id.text_rt_message_text);
        if (messageText != null) {
            WebContentUtils.setHtmlText(textTextView, messageText);
            textTextView.setVisibility(View.VISIBLE);
        } else {
            textTextView.setVisibility(View.GONE);
        }
    }

    public final void setContentDescription(@NonNull View messageView, @Nullable TalnolorDataTypes.MessageStyleType messageType, @Nullable String contentDescription, boolean couldLinkExtern) {
        // A null description leaves the layout's existing one; otherwise MessagingUtils combines
        // style type, text and link hint.
        if (contentDescription != null) {
            messageView.setContentDescription(MessagingUtils.getMessageContentDescription(context, messageType, contentDescription, couldLinkExtern));
        }
    }

    public final void setClickableBackground(View messageView) {
        // Does nothing unless clickable; the more-arrow is shown only when the layout has it.
        if (clickable) {
            ViewUtils.setClickableViewBackground(messageView);
            View arrow = messageView.findViewById(R.id.image_rt_message_more);
            if (arrow != null) {
                arrow.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void setLead(View messageView, String messageText) {
        TextView leadTextView = messageView.findViewById(R.id.text_rt_message_lead);
        // As with head and text, only null hides the lead.
        if (messageText != null) {
            WebContentUtils.setHtmlText(leadTextView, messageText);
            leadTextView.setVisibility(View.VISIBLE);
        } else {
            leadTextView.setVisibility(View.GONE);
        }
    }
}
