/*
 * Holds the parts of one parsed URL along with its full text. Decoded forms of the path, query,
 * fragment, host and credentials are computed on first use and then cached, while equality and
 * hashing use urlString alone.
 */
package app.talnolor

class ParsedUrl(
        val protocol: UrlProtocol,
        val host: String,
        val port: Int,
        val pathSegments: List<String>,
        val parameters: UrlParameters,
        fragment: String,
        val username: String?,
        val password: String?,
        val isSecure: Boolean,
        val urlString: String
) {
    init {
        require(port in 0..65535 || port == 0) { "port must be between 0 and 65535, or 0 if not set" }
    }
    /**
     * Port 0 means unset, so a URL without a port reports protocol.defaultPort, while 8080 stays
     * 8080.
     */
    val effectivePort: Int get() = if (port == 0) protocol.defaultPort else port
    val lazyPathSegments = lazy { pathSegments.map { decodeURLPart(it) } }
    val lazyQuery = lazy { parameters.decodeToMap() }
    val lazyFragment = lazy { decodeURLPart(fragment) }
    val lazyHost = lazy {
        // IPv6 hosts are written in brackets
        val startIndex = if (host.contains(':')) {
            require(host[0] == '[')
            require(host[host.length - 1] == ']')
            1
        } else {
            0
        }
        // Example: host "[::1]" contains a colon, so both brackets are required, and substring(1,
        // 4) leaves ::1 for decoding.
        decodeURLPart(host.substring(startIndex, host.length - startIndex))
    }
    val lazyPassword = lazy { if (username == null && password == null) null else password?.let { decodeURLPart(it) } }
    /**
     * User "u" with password "p" gives "u:p", and a lone "u" gives "u".
     */
    val lazyAuth = lazy { if (username == null && lazyPassword.value == null) null else buildString { username?.let { append(it) }; lazyPassword.value?.let { append(':').append(it) } } }

    override fun equals(other: Any?) = this === other || (other is ParsedUrl && urlString == other.urlString)
    override fun hashCode() = urlString.hashCode()
    override fun toString() = urlString.toString()
}
