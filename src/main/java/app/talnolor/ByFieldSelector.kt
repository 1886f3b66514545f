/*
 * Function object that selects an FsItem's value as its result.
 */
package app.talnolor

object ByFieldSelector : (FsItem) -> Any? {
    override fun invoke(it: FsItem): Any? {
        return it.value
    }
}
