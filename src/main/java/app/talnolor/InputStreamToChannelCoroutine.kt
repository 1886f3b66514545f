/*
 * Copies a stream into a channel through a pooled buffer until read returns -1. In a finally block
 * the buffer goes back to the pool and the stream is closed.
 */
package app.talnolor

import java.io.InputStream

internal class InputStreamToChannelCoroutine(
    private val pool: BufferPool<ByteArray>,
    private val stream: InputStream
) {


    suspend operator fun invoke(channel: ChannelWriterScope?) {
        var buf = pool.borrow()
        try {
            var readCount = 0
            while (stream.read(buf, 0, buf.size).also { readCount = it } >= 0) {
                // Zero-byte reads skip the write.
                if (readCount == 0) {
                    continue
                }
                val channel = channel!!.getChannel()
                channel.writeBytes(buf, readCount)
            }
        } catch (e: Throwable) {
            // The error closes the channel with the exception.
            channel!!.getChannel().close(e)
        } finally {
            pool.recycle(buf)
            stream.close()
        }
    }
}
