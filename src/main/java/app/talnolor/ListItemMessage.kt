package app.talnolor

/**
 * A message shown in a list of a journey, product or location (from an HCI remark or HIM message).
 */
open class ListItemMessage @JvmOverloads constructor(
    head: String?,
    shortText: String?,
    longText: String?,
    iconName: String?,
    /** true for the messages that hold for the whole result rather than for one item */
    @JvmField val isGlobal: Boolean = false,
    /** the name of the location or product the message belongs to, if any */
    @JvmField val contextName: String? = null,
    /** the keys by which the message mappings find its style (the HCI remark's type, e.g. "A") */
    keys: Set<String> = emptySet()
) : Message(head, shortText, longText, iconName, keys = keys)
