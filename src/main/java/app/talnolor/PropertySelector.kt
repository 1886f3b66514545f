/*
 * Function object that maps an FsItem to its fromSection value.
 */
package app.talnolor

internal object PropertySelector: Function1<FsItem, Any?> {
    override fun invoke(item: FsItem): Any? {
        return item.fromSection
    }
}
