package app.talnolor

/**
 * The answers of the location action prompt of the connection request
 * (locationActionPromptConnectionRequest): the location as origin, destination or via, removed from
 * the history, or the prompt left (negative button, cancel).
 */
enum class DialogChoice {
    INSERT_AS_ORIGIN,
    INSERT_AS_VIA,
    INSERT_NEW_ORIGIN,
    SMART_DIALOG_CURRENT_DESTINATION,
    SMART_DIALOG_REMOVE_HISTORY_ITEM,
    SMART_DIALOG_OPTION
}
