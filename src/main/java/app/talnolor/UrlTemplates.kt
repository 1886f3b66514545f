package app.talnolor

import android.net.Uri

/**
 * Fills the placeholders of a configured URL: each "<NAME>" (as [UrlResolver.PARAM_LANGUAGE]) whose name is in the parameters is
 * replaced by its value, URL-encoded; other text stays as it is.
 */
object UrlTemplates {

    @JvmStatic
    fun resolve(parameters: Map<String, String>, template: String?): String {
        var url = template ?: return ""
        for ((name, value) in parameters) {
            url = url.replace("<$name>", Uri.encode(value))
        }
        return url
    }
}
