/*
 * Declares a suspending byte-reading interface whose single-letter members read into caller arrays
 * with an offset and length, or return counts and flags; the companion lazily builds one shared
 * ByteBufferChannel.
 */
package app.talnolor

import java.io.EOFException

public interface ByteReadChannel {
    public fun d(): Throwable?

    public fun u(): Boolean
    public fun e(): Int

    public suspend fun t(): Int
    public suspend fun g(): Boolean
    public suspend fun s(): Boolean
    public suspend fun o(dst: ByteArray, offset: Int, length: Int): Int

    @Throws(EOFException::class)
    public suspend fun m(dst: ByteArray, offset: Int)

    public suspend fun k(size: Long = Long.MAX_VALUE): bb
    public suspend fun j(out: ie)
    public suspend fun f(): Long


    public fun c(cause: Throwable?): Boolean
    companion object {
        /**
         * Built on first access only, then passed to AppConstants.close before being returned, so
         * every reader sees that already-processed instance.
         */
        public val b: ByteBufferChannel by lazy {
            ByteBufferChannel(
                false
            ).also { AppConstants.close(it) }
        }
    }
}
