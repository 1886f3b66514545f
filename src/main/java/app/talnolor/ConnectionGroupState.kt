/*
 * Holds a group's id, its optional name and its child entries, which default to an empty list.
 */
package app.talnolor

class ConnectionGroupState(
    val id: String,
    val name: String? = null,
    val children: List<ConnectionGroupChild> = listOf()
)
