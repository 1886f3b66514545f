/*
 * Yields the password of a parsed URL, cut as raw text from the URL string.
 */
package app.talnolor

class PasswordExtractor(private val parsedUrl: ParsedUrl) : () -> String? {
    override fun invoke(): String? {
        val p = parsedUrl.password

        return if (p == null) null
        else if (p.length == 0) ""
        else {
            val atSignIndex = parsedUrl.url.indexOf('@')
            val passwordColonIndex = parsedUrl.url.indexOf(':', parsedUrl.protocol.scheme.length + 3)
            return parsedUrl.url.substring(passwordColonIndex + 1, atSignIndex)
        }
    }
}
