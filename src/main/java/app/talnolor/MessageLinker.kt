package app.talnolor

import java.util.IdentityHashMap

/**
 * Tells whether two messages are the same message shown twice, e.g. once on its own and once
 * inside a group: the same texts and icon and, when asked, the same display style in the mapping.
 */
class MessageLinker(private val styleProvider: MessageStyleContainer?) {

    private val styles = IdentityHashMap<Message, MessageStyle?>()

    /** Looks up the styles of the given messages once, for later matches. */
    fun load(messages: List<Message>) {
        for (message in messages) {
            styles[message] = styleProvider?.findMatch(message)
        }
    }

    fun matches(message: Message, other: Message, sameStyle: Boolean): Boolean {
        if (message === other) {
            return true
        }
        if (message.head != other.head || message.shortText != other.shortText || message.longText != other.longText ||
            message.iconName != other.iconName) {
            return false
        }
        return !sameStyle || styleOf(message)?.type == styleOf(other)?.type
    }

    private fun styleOf(message: Message): MessageStyle? =
        if (styles.containsKey(message)) styles[message] else styleProvider?.findMatch(message)
}
