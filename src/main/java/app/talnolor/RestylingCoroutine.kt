/*
 * Suspends while handing provider.restyle to the provider's restylingRunner via
 * waitForPreviousThenRun.
 */
package app.talnolor

class RestylingCoroutine(private val provider: StyledMapDataProvider) {
    suspend fun run() {
        provider.restylingRunner.waitForPreviousThenRun { provider.restyle() }
    }
}
