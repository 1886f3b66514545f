package app.talnolor

/**
 * A row of the push history: a push subscription with its messages ([PushEventCounter]) or a
 * subscribed RSS channel, and whether it has unread messages.
 */
data class PushHistoryItem(val item: Any, val isUnread: Boolean) {
    /** [other]'s entry with another read state. */
    constructor(other: PushHistoryItem, isUnread: Boolean) : this(other.item, isUnread)
}
