package app.talnolor

/**
 * The kinds of notices the location search shows above its results.
 */
enum class SearchItemType {
    /** The search picks the start of a trip. */
    LOCATION_START_SET,

    /** The search picks the target of a trip; its action asks for the current position. */
    LOCATION_TARGET_SET,

    /** Contacts can be searched once the contacts permission is granted; its action opens the settings. */
    CONTACT_PERMISSION
}
