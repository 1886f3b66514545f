/*
 * Encodes one byte per call into the shared builder. A space becomes '+' or "%20", a byte in
 * UrlSafeChars.safe is appended as a character, and a byte in extra is appended only when
 * floatMark is false. Every other byte goes through UrlSafeChars.encode.
 */
package app.talnolor

class UrlEncodeAction(
    private val spaceAsPlus: Boolean, private val sb: StringBuilder,
    private val floatMark: Boolean
) : Function1<Byte, Unit> {
    public override fun invoke(p1: Byte) {
        if (p1 == 32.toByte()) {
            if (spaceAsPlus) {
                sb.append('+')
            } else {
                sb.append("%20")
            }
        } else if (UrlSafeChars.safe.contains(p1)
            || !this.floatMark && UrlSafeChars.extra.contains(p1)
        ) {
            sb.append(p1.toInt().toChar())
        } else {
            sb.append(UrlSafeChars.encode(p1))
        }
    }
}
