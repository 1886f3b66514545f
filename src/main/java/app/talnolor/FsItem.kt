package app.talnolor

/**
 * An item that names the section it starts from (see PropertySelector).
 */
interface FsItem {
    val fromSection: Any?
}
