package de.talnolor.data.request.connection.groups

import de.talnolor.data.TalnolorDataTypes

/**
 * A way of sorting the connections of a group: the sort type, the name the server gives it and the
 * name of its icon resource.
 */
class ConnectionSortMode @JvmOverloads constructor(
    val type: TalnolorDataTypes.ConnectionSortType,
    val name: String? = null,
    val icon: String? = null
) {
    /** The name of the string resource that names this sort type in the app. */
    val nameId: String
        get() = "haf_conn_sortmode_" + type.name.lowercase()

    override fun equals(other: Any?): Boolean =
        other is ConnectionSortMode && other.type == type && other.name == name && other.icon == icon

    override fun hashCode(): Int = (type.hashCode() * 31 + (name?.hashCode() ?: 0)) * 31 + (icon?.hashCode() ?: 0)

    override fun toString(): String = name ?: type.name
}
