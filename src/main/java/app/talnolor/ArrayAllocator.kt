/*
 * Creates an all-null result array with one slot per source flow.
 */
package app.talnolor

class ArrayAllocator( val flows: Array<ValueFlow<ConnectionRequestParams?>> ) : () -> Array<ConnectionRequestParams?>
{
    override fun invoke(): Array<ConnectionRequestParams?> = arrayOfNulls(flows.size)
}
