package app.talnolor

import de.talnolor.data.TalnolorDataTypes
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * A message shown with a stop, product, section or connection: a disruption notice, a remark or an
 * attribute. It has a head line, a short and a long text, the name of its icon, a display style and
 * a text colour (0 = default). The results store it as JSON with Gson and kotlinx.serialization.
 */
@Serializable
@SerialName("de.talnolor.data.Message")
open class Message @JvmOverloads constructor(
    val head: String? = null,
    val shortText: String? = null,
    val longText: String? = null,
    val iconName: String? = null,
    val styleType: TalnolorDataTypes.MessageStyleType? = null,
    val color: Int = 0,
    /** With details hidden only the icon and the texts of the tag are shown, not the head and long text. */
    @JvmField val hideDetails: Boolean = false,
    /** Whether the display of the message depends on the style that a style provider gives it. */
    val isStyleDependent: Boolean = false,
    /** The keys by which the message mappings (MessageMappingRegistry) find the style of the message. */
    open val keys: Set<String> = emptySet(),
    /** The rank of the message among messages of one style; lower comes first. */
    val priority: Int = 0,
    /** The tariff content the message links to (see PresenterFactory), if any. */
    @Transient val tariffData: Any? = null
) {
    /** The text of the message: its long text, else its short text, else its head. */
    val text: String?
        get() = longText ?: shortText ?: head
}
