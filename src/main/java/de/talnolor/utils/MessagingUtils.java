/*
 * Static helpers turn a Message into display text: the head, short and long text (each falling
 * back to the other), joined teaser and full strings, and a localized accessibility description
 * passed through HTML linkification. The nested TariffHandler keeps one process-wide presenter
 * factory, bound to a lifecycle owner, for building tariff presenters. init must run before
 * getTariffLink returns anything but null, and the handler clears itself when its owner is
 * destroyed.
 */
package de.talnolor.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;

import app.talnolor.Connection;
import app.talnolor.Message;
import app.talnolor.PresenterFactory;

public final class MessagingUtils {

    @Nullable
    public static String getMessageHeadForShortTag(@NonNull Message message) {
        // The head goes through getReferencedText, which returns it unchanged, so the result is
        // the head itself and may be null.
        return getReferencedText(message, message.getHead());
    }

    @Nullable
    public static String getMessageHeadForIconTag(@NonNull Message message) {
        // The icon tag never shows a head, so this always returns null.
        return null;
    }
    @Nullable
    public static String getMessageHeadForTitleTag(@NonNull Message message) {
        return getReferencedText(message, message.getHead());
    }
    @Nullable
    public static String getMessageHeadForLongTag(@NonNull Message message) {
        return getReferencedText(message, message.getHead());
    }

    @NonNull
    public static String getMessageShortForShortTag(@NonNull Message message) {
        return getMessageShortText(message);
    }

    @NonNull
    public static String getMessageLongForAttributeTag(@NonNull Message message) {
        return getMessageLongText(message);
    }
    @NonNull
    public static String getMessageLongForLongTag(@NonNull Message message) {
        return getMessageLongText(message);
    }

    /**
     * The template is chosen by interactable and the style wording by type; a null or unlisted
     * type falls back to the default wording.
     */
    public static CharSequence getMessageContentDescription(Context context, @Nullable TalnolorDataTypes.MessageStyleType messageStyleType, @Nullable String messageValue, boolean interactable) {
        int stringId;
        if (interactable) {
            stringId = R.string.haf_descr_messaging_clickable;
        } else {
            stringId = R.string.haf_descr_messaging;
        }

        String messageType;
        if (messageStyleType == null) {
            messageType = context.getString(R.string.haf_descr_messaging_default);
        } else {
            switch (messageStyleType) {
                case CRITICAL:
                    messageType = context.getString(R.string.haf_descr_messaging_critical);
                    break;
                case INFO:
                    messageType = context.getString(R.string.haf_descr_messaging_info);
                    break;
                case ANNOUNCEMENT:
                    messageType = context.getString(R.string.haf_descr_messaging_announcement);
                    break;
                default:
                    messageType = context.getString(R.string.haf_descr_messaging_default);
                    break;
            }
        }

        String rawText = context.getString(stringId, messageType, messageValue);
        // The formatted text goes through linkifyHtml, so the caller gets a CharSequence rather
        // than the raw string.
        return WebContentUtils.linkifyHtml(context, rawText, true);
    }

    public static String getReferencedText(Message message, String text) {
        return text;
    }

    @NonNull
    public static String getMessageShortText(Message message) {
        // Short text falls back to long text, and to "" when both are null; for example, short
        // null and long "Track change" gives "Track change".
        return TalnolorTextUtils.nullToEmpty(message.getShortText() != null ? message.getShortText() : message.getLongText());
    }

    @NonNull
    public static String getMessageLongText(Message message) {
        return TalnolorTextUtils.nullToEmpty(message.getLongText() != null ? message.getLongText() : message.getShortText());
    }

    @NonNull
    public static String getMessageTeaserText(Message message) {
        // Head and short text are joined by one space even when one is empty, so a null head with
        // short text "Delay" yields " Delay".
        return String.format("%s %s", TalnolorTextUtils.nullToEmpty(message.getHead()), TalnolorTextUtils.nullToEmpty(getMessageShortText(message)));
    }

    @NonNull
    public static String getMessageFullText(Message message) {
        return String.format("%s %s", TalnolorTextUtils.nullToEmpty(message.getHead()), TalnolorTextUtils.nullToEmpty(getMessageLongText(message)));
    }

    public static class TariffHandler implements DefaultLifecycleObserver {

        /**
         * Only one handler is active at a time; getTariffLink reads this field, and init replaces
         * it.
         */
        public static TariffHandler instance;
        public LifecycleOwner owner;
        public PresenterFactory tariffService;

        public TariffHandler(LifecycleOwner owner, PresenterFactory tariffService) {
            this.owner = owner;
            this.tariffService = tariffService;
        }

        @Nullable
        public static PresenterFactory.Presenter getTariffLink(@NonNull Message message, @Nullable Connection connection) {
            // The field is null before init and after the owner's onDestroy, and then no presenter
            // is built.
            if (instance != null && instance.tariffService != null) {
                return instance.tariffService.createPresenter(message.getTariffData(), connection);
            }
            return null;
        }

        public static void init(@NonNull LifecycleOwner owner, @NonNull PresenterFactory tariffService) {
            // Unregistering the old handler is needed because its onDestroy would otherwise set
            // the static instance to null, wiping the newly created handler.
            if (instance != null) {
                instance.owner.getLifecycle().removeObserver(instance);
            }
            instance = new TariffHandler(owner, tariffService);
            owner.getLifecycle().addObserver(instance);
        }

        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
            // Only a destroy event from the registered owner clears the handler, so getTariffLink
            // returns null from then on.
            if (this.owner == owner) {
                owner.getLifecycle().removeObserver(this);
                this.owner = null;
                tariffService = null;
                instance = null;
            }
        }
    }
}
