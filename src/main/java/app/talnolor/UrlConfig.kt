/*
 * Reads the base service URLs from MainConfig into the shared configValues table on first access
 * to the object, splitting BASE_QUERY into a host part and a path part. replaceSegment substitutes
 * part of such a URL without doubling the slashes around it.
 */
package app.talnolor

import de.talnolor.app.MainConfig
import java.util.Hashtable

/**
 * Provides the configured base urls for the used webservice
 */
object UrlConfig {

    /**
     * Keys missing from MainConfig are left out rather than stored, since Hashtable rejects null
     * values.
     */
    @JvmField
    val configValues: Hashtable<String, String> = Hashtable()

    init {
        val mainConfig = MainConfig.instance

        val queryHost = mainConfig.getString("BASE_QUERY", null)
        if (queryHost != null) {
            var host = queryHost
            var urlPrefix = ""
            val pathOffset = host.indexOf('/', 10)
            if (pathOffset != -1) {
                host = queryHost.substring(0, pathOffset)
                urlPrefix = queryHost.substring(pathOffset)
            }
            configValues["QUERY-HOST"] = host
            configValues["QUERY-PATH"] = urlPrefix
        }

        val gisHost = mainConfig.getString("BASE_GISHOST", null)
        if (gisHost != null) {
            configValues["GISHOST"] = gisHost
        }

        val haitiHost = mainConfig.getString("BASE_HAITI", null)
        if (haitiHost != null) {
            configValues["HAITI"] = haitiHost
        }
    }

    /**
     * Replaces a part of the webservice base urls with the given one, either with or without '/'.
     */
    @JvmStatic
    fun replaceSegment(url: String, patternToReplace: String, newPattern: String): String {

        // Only the first occurrence is replaced, and a url without the pattern comes back
        // unchanged. Example: in "a/b/c", replacing "b" with "/x/" drops the leading slash because
        // "b" follows a slash, drops the trailing slash because a slash follows "b", and gives
        // "a/x/c".
        val indexOfPattern = url.indexOf(patternToReplace)
        if (indexOfPattern < 0) {
            return url
        }

        var newPatternValue = newPattern
        if (newPattern.startsWith('/')) {
            val charBeforePattern: Char? = url.getOrNull(indexOfPattern - 1)
            if (charBeforePattern == '/') {
                newPatternValue = newPatternValue.substring(1)
            }
        }

        if (newPatternValue.endsWith('/')) {
            val charAfterPattern: Char? = url.getOrNull(indexOfPattern + patternToReplace.length)
            if (charAfterPattern == '/') {
                newPatternValue = newPatternValue.substring(0, newPatternValue.length - 1)
            }
        }

        val beforePattern = url.substring(0, indexOfPattern)
        val afterPattern = url.substring(indexOfPattern + patternToReplace.length)
        return beforePattern + newPatternValue + afterPattern
    }
}
