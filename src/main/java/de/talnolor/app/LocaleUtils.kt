package de.talnolor.app

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.core.os.ConfigurationCompat.getLocales
import androidx.core.os.LocaleListCompat
import java.util.Locale

object LocaleUtils {

    /**
     * Must be initialized before setupLocale runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var systemLanguagesWithRegion: LocaleListCompat

    @JvmStatic
    fun initSystemLanguages(configuration: Configuration) {
        systemLanguagesWithRegion = getLocales(configuration)
    }

    /**
     * Sets the default [Locale] from the supported languages and the system languages.
     *
     * @param context the application or a configuration context with the expected configuration
     * @return the newly bound context derived from [context] if a different locale was set or [context] if not
     */
    @JvmStatic
    fun setupLocale(context: Context): Context {
        val supportedLanguages = MainConfig.instance.getStringList("LANGS", "")
        val deviceLanguage = getLocales(Resources.getSystem().configuration)[0]

        var appLocale: Locale? = null

        // The Chinese check uses the device's primary locale, while the matching below uses the
        // stored system language list.
        if ("zh" == deviceLanguage?.language && supportedLanguages.contains("zh")) {
            systemLanguagesWithRegion.getFirstMatch(arrayOf("zh"))?.run {
                // The script is forced to Hans whatever region was matched. For example, a zh-TW
                // match becomes zh-Hans-TW.
                appLocale = Locale.Builder().setLocale(this).setScript("Hans").build()
            }
        } else {
            appLocale = systemLanguagesWithRegion.getFirstMatch(supportedLanguages)

            // Manually check for `getFirstMatch` returning 'en' when English is not among the supported languages.
            if (!supportedLanguages.contains("en") && appLocale?.language == "en") {
                // Matching again against every available locale keeps an unsupported English
                // fallback out of the result. The result can still be null.
                appLocale = LocaleListCompat
                    .create(*Locale.getAvailableLocales())
                    .getFirstMatch(supportedLanguages)
            }
        }

        if (appLocale == null) {
            return context  // nothing to bind
        }

        // The JVM default locale changes even when the context's locale already matches.
        Locale.setDefault(appLocale)
        val configuration = context.resources.configuration

        // Returning the same context avoids creating a new configuration context when nothing
        // would change.
        if (configuration.locales[0] == appLocale) {
            return context
        }

        val config = Configuration(configuration)
        config.setLocale(appLocale)
        return context.createConfigurationContext(config)
    }
}
