package app.talnolor

import de.talnolor.hci.model.HCICoreError
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceError

/**
 * Maps the server's answer to a share request (ShareTrip, ShareLocation) to the content to share; the request
 * builder's sessionState reads the answer of the request that it built.
 */
abstract class ShareResultMapper {
    abstract fun mapResult(result: HCIResult): ShareContent

    /** Throws when the answer carries an error. */
    protected fun verifyResult(result: HCIResult) {
        if (result.err != null && result.err != HCICoreError.OK) {
            throw HciClient.ServerException(result.err, result.errTxt)
        }
    }

    /** Throws when the answer holds no service result or its first one failed. */
    protected fun verifyServiceResult(result: HCIResult) {
        val frame = result.svcResL.firstOrNull() ?: throw IllegalArgumentException("no service result")
        if (frame.err != null && frame.err != HCIServiceError.OK) {
            throw IllegalArgumentException("service error ${frame.err}: ${frame.errTxt}")
        }
    }
}
