package app.talnolor

/**
 * A group of network maps as an entry of the network map list (its header): the group's name and
 * description.
 */
class NetworkMapEntry(groupName: String, val description: String?) : NetworkMap() {
    init {
        name = groupName
        group = groupName
    }
}
