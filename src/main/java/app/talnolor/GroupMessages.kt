/*
 * Reads one group's messages from a search result; an unknown group yields count zero and null
 * messages.
 */
package app.talnolor

internal class GroupMessages(searchResult: ConnectionSearchResult, groupId: String) : MessageSource {
    private val messages = searchResult.messagesByGroup[groupId]

    override fun getMessage(index: Int): Message? {
        return messages?.get(index)
    }

    override fun getMessageCount(): Int {
        return messages?.size ?: 0
    }
}
