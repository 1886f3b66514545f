/*
 * Deletes a push channel's row from local channel storage. It loads every stored channel, finds
 * the one whose id matches the item, and deletes that row by id. Both the query and the delete
 * lock on the ChannelStorage class.
 */
package app.talnolor

fun PushChannelAdapter.deleteChannel(item: PushChannel) {
    val context = context
    val channels = synchronized(ChannelStorage::class.java) {
        ChannelStorage.query(context, "SELECT * FROM channels;")
    }
    for (channel in channels) {
        if (channel.getId() == item.id) {
            synchronized(ChannelStorage::class.java) {
                ChannelStorage.open(context).use { db ->
                    db.delete("channels", "id=?", arrayOf(channel.getId()))
                }
            }
            // Only the first matching row is deleted; the loop stops there.
            break
        }
    }
}
