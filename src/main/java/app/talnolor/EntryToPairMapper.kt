/*
 * Turns a map entry into a pair whose key is passed through FragmentManagers.toKey.
 */
package app.talnolor

object EntryToPairMapper : (MutableMap.MutableEntry<String, *>) -> Any {
    override fun invoke(entry: MutableMap.MutableEntry<String, *>): Any {
        return FragmentManagers.toKey(entry.key) to entry.value
    }

}
