/*
 * Immutable value holding one cookie's name, value, encoding and attributes, with any other
 * attributes kept in extensions.
 */
package app.talnolor

data class Cookie(
    val name: String,
    val value: String,
    val encoding: EncodingMode,
    val maxAge: Int,
    val expires: ExpiryDate?,
    val domain: String?,
    val path: String?,
    val secure: Boolean,
    val httpOnly: Boolean,
    val extensions: Map<String, String>
)
