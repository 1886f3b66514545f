/*
 * Decodes a sampled bitmap for the job, applies the orientation BitmapDecodeUtils finds, and hands
 * a BitmapLoadingWorkerJob.a result to BitmapLoadedCallback on the main thread. The scope is
 * checked for cancellation before decoding and again before orientating. A scope cancelled at
 * either check returns without delivering anything.
 */
package app.talnolor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Decodes and orientates the bitmap of a [BitmapLoadingWorkerJob] and passes the result,
 * or the error, on the main thread.
 */
class BitmapLoadingCoroutine(private val job: BitmapLoadingWorkerJob) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            if (scope.isActive) {
                val decodeResult = BitmapDecodeUtils.decodeSampledBitmap(job.a, job.b, job.c, job.d)
                if (scope.isActive) {
                    val orientateResult = BitmapDecodeUtils.orientateBitmap(job.a, decodeResult.bitmap, job.b)
                    val loadResult = BitmapLoadingWorkerJob.a(
                        job.b,
                        orientateResult.bitmap,
                        decodeResult.sampleSize,
                        orientateResult.degrees,
                        orientateResult.flipHorizontally,
                        orientateResult.flipVertically,
                        null
                    )
                    withContext(Dispatchers.Main, BitmapLoadedCallback(job, loadResult))
                }
            }
        } catch (e: Exception) {
            // Failures in decoding, orientating or the main-thread callback all end here. They
            // deliver a result with no bitmap, zero sample size and degrees, no flips and the
            // exception.
            val loadResult = BitmapLoadingWorkerJob.a(job.b, null, 0, 0, false, false, e)
            withContext(Dispatchers.Main, BitmapLoadedCallback(job, loadResult))
        }
    }
}
