/*
 * Turns a service result into share content: after the base checks, it requires the first service
 * result to be a ShareTrip result and uses the subject and text of its first text entry.
 */
package app.talnolor

import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceResult_ShareTrip

/**
 * Maps a ShareTrip service result to the text to share
 */
class ShareTripResultMapper : ShareResultMapper() {
	override fun mapResult(result: HCIResult): ShareContent {
		verifyResult(result)
		verifyServiceResult(result)
		val serviceResult = result.svcResL[0].res as? HCIServiceResult_ShareTrip
			?: throw IllegalArgumentException("Expected HCIServiceResult_ShareTrip")

		// A null or empty text list falls through to the exception below.
		serviceResult.texts?.let { texts ->
			texts.firstOrNull()?.let { mText ->
				return ShareContent(subject = mText.subject, text = mText.text)
			}
		}
		throw IllegalArgumentException("Expected HCIServiceResult_ShareTrip")
	}
}
