package app.talnolor

/**
 * The constructor always passes 1 as the item type to ItemList.ListItem.
 */
class TitledItem(val title: String) : ItemList.ListItem(1)
