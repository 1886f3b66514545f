package app.talnolor

/**
 * A subgroup of a connection group in the overview ([ConnectionGroupState.children]), from its configuration's id, icon and
 * name; [checked] while the user shows it, so that searches are sent to it too.
 */
class ConnectionGroupChild(
    val id: String,
    val icon: String?,
    val name: String?,
    var checked: Boolean
)
