package app.talnolor

/**
 * Messages shown together as one entry (e.g. all small attributes under "attr_info"); its key is
 * the key the style mapping knows the group by.
 */
class GroupMessage : Message() {

    @JvmField
    var key: String? = null

    @JvmField
    val messages: MutableList<Message> = ArrayList()

    override val keys: Set<String>
        get() = setOfNotNull(key)
}
