package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * A group of quick selection items, shown as one shortcut button when `shortcut` is set.
 */
@Serializable
data class QuickSelectionGroup(
    val quickSelectionItem: List<QuickSelectionItem> = emptyList(),
    val enabled: Boolean = false,
    val buttonModifiesSettings: Boolean = false,
    val shortcut: Boolean = false,
    val nameKey: String? = null,
    val talkbackKey: String? = null,
) {
    /** True when every item of the group is enabled. */
    val allItemsEnabled: Boolean get() = quickSelectionItem.all { it.enabled }

    /** The group's state: all items when the button modifies the settings, else its own flag. */
    fun isGroupEnabled(): Boolean = if (buttonModifiesSettings) allItemsEnabled else enabled

    /** An item counts when it is enabled itself and, unless the button modifies settings, the group is. */
    fun isItemEnabled(item: QuickSelectionItem): Boolean =
        item.enabled && (buttonModifiesSettings || enabled)
}
