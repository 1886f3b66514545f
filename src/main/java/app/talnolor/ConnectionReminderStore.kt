package app.talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The connections' reminders that ReminderManager set (the push centre lists them): each connection with its
 * request in the connection storage "connection_reminders", keyed by the connection's reconstruction key (its id
 * without one), and its reminder settings (Reminder.serialize) in that storage's meta store under the key plus
 * ".reminder".
 */
class ConnectionReminderStore private constructor() {

    private val storage = ConnectionStorage("connection_reminders")

    private var current: List<Reminder> = load()

    private val reminderList = MutableLiveData(current)

    /** The stored reminders, in the order they were stored. */
    val reminders: LiveData<List<Reminder>> get() = reminderList

    /** The connections that have a reminder. */
    val entries: List<Connection>
        get() = current.map { it.connection }

    private fun load(): List<Reminder> = storage.getConnectionKeys().sortedBy { storage.getConnectionTimestamp(it)?.timeInMillis ?: 0L }
        .mapNotNull { key ->
            val data = storage.loadConnectionData(key) ?: return@mapNotNull null
            storage.metaStorage.get(reminderKey(key))?.let { Reminder(data.data, data.requestParams, it) }
        }

    /** Stores [reminder], in the place of its connection's earlier one. */
    @Synchronized
    fun put(reminder: Reminder) {
        val key = key(reminder.connection)
        storage.saveConnection(ConnectionStorage.ConnectionData(key, reminder.connection,
            storage.getConnectionTimestamp(key) ?: CalendarDate(), reminder.requestParams))
        storage.metaStorage.put(reminderKey(key), reminder.serialize())
        current = current.filter { key(it.connection) != key } + reminder
        reminderList.postValue(current)
    }

    /** Deletes the reminder of [connection]. */
    @Synchronized
    fun remove(connection: Connection) {
        val key = key(connection)
        storage.deleteConnection(key)
        storage.metaStorage.remove(ConnectionStorage.requestParamsKey(key))
        storage.metaStorage.remove(reminderKey(key))
        current = current.filter { key(it.connection) != key }
        reminderList.postValue(current)
    }

    private fun key(connection: Connection): String = connection.reconstructionKey ?: connection.id

    private fun reminderKey(key: String) = "$key.reminder"

    companion object {
        @Volatile
        private var instance: ConnectionReminderStore? = null

        @JvmStatic
        fun getInstance(context: Context?): ConnectionReminderStore =
            instance ?: synchronized(this) {
                instance ?: ConnectionReminderStore().also { instance = it }
            }
    }
}
