/*
 * Maps an HCI share-location result to ShareContent. After the inherited checks, it returns the
 * subject and text of the first share text in the first service frame. It throws
 * IllegalArgumentException when that frame holds another result type or no text.
 */
package app.talnolor

import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceResultFrame
import de.talnolor.hci.model.HCIServiceResult_ShareLocation

class ShareLocationResultParser : ShareResultMapper() {
    override fun mapResult(hciResult: HCIResult): ShareContent {
        verifyResult(hciResult)
        verifyServiceResult(hciResult)

        val frame = hciResult.svcResL[0] as HCIServiceResultFrame

        if (frame.res is HCIServiceResult_ShareLocation) {
            // When texts is null or empty, shareText is null and control falls through to the
            // exception below.
            val shareText = (frame.res as HCIServiceResult_ShareLocation).texts?.firstOrNull()
            if (shareText != null) {
                return ShareContent(shareText.subject, shareText.text)
            }
        }

        throw IllegalArgumentException("Expected HCIServiceResult_ShareLocation")
    }
}
