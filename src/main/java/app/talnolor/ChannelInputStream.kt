/*
 * Adapts a byte channel to a blocking InputStream whose reads go through a ChannelReader tied to
 * the same job. Closing cancels the channel, fails the pending buffer, disposes the reader's
 * handle and resumes its continuation with a CancellationException so a waiting read ends; reads
 * and close synchronize on the stream.
 */
package app.talnolor

import java.io.InputStream
import java.util.concurrent.CancellationException

/**
 * An [InputStream] reading from a [ByteReadChannel].
 */
class ChannelInputStream(
    private val channel: ByteReadChannel,
    job: Job
) : InputStream() {

    private val buffer = DeferredCompletable(job)
    private val reader = ChannelReader(job, this)

    override fun available(): Int {
        return channel.availableForRead
    }

    @Synchronized
    override fun close() {
        super.close()

        channel.cancel(null)
        if (!buffer.isCancelled()) {
            buffer.completeExceptionally(null)
        }
        reader.handle?.dispose()
        reader.continuation.resumeWith(Result.failure(CancellationException("Stream closed")))
    }

    // Reused buffer for single byte reads
    private var singleByte: ByteArray? = null

    @Synchronized
    override fun read(): Int {
        val byteArray = singleByte ?: ByteArray(1).also {
            singleByte = it
        }

        val read = reader.readInto(0, 1, byteArray)
        if (read == -1) {
            return -1
        }
        check(read == 1) {
            "Expected a single byte or EOF. Got $read bytes."
        }

        val byte = byteArray[0]
        // Masks to 0..255 so a byte such as 0xFF, which is -1 as a Byte, returns 255 rather than
        // the -1 end-of-stream marker.
        return byte.toInt() and 0xFF
    }

    @Synchronized
    override fun read(b: ByteArray, off: Int, len: Int): Int {
        return reader.readInto(off, len, b)
    }
}
