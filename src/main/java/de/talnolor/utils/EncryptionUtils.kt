package de.talnolor.utils

import java.security.MessageDigest

/**
 * Hex digests of texts (UTF-8): md5 for the request hashes that servers check, sha (SHA-1) for
 * names derived from content, such as the HCI recorder's file names.
 */
object EncryptionUtils {

    @JvmStatic
    fun md5(text: String): String = digest("MD5", text)

    @JvmStatic
    fun sha(text: String): String = digest("SHA-1", text)

    private fun digest(algorithm: String, text: String): String =
        MessageDigest.getInstance(algorithm).digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it.toInt() and 0xff) }
}
