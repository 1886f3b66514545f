package de.talnolor.utils

import android.content.Context
import android.os.Build
import androidx.core.os.ConfigurationCompat
import de.talnolor.android.R
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Texts about the device and the app for info pages and feedback mails.
 */
object AppInfoFormatter {

    /** Maker and model of the device, e.g. "Google Pixel 7" (the maker only once). */
    @JvmStatic
    fun getModelName(): String {
        val manufacturer = Build.MANUFACTURER ?: ""
        val model = Build.MODEL ?: ""
        return if (model.startsWith(manufacturer, ignoreCase = true)) model
        else "$manufacturer $model".trim()
    }

    /** Language of the app's current locale, e.g. "Deutsch". */
    @JvmStatic
    fun getLanguage(context: Context): String {
        val locale = currentLocale(context)
        return locale.getDisplayLanguage(locale)
    }

    /** Tag of the app's current locale, e.g. "de-DE". */
    @JvmStatic
    fun getLocale(context: Context): String = currentLocale(context).toLanguageTag()

    /** Id of the device's time zone, e.g. "Europe/Berlin". */
    @JvmStatic
    fun getTimezone(): String = TimeZone.getDefault().id

    /** Copyright line of the app: "© <current year> <app name>". */
    @JvmStatic
    fun getCopyrightString(context: Context): String =
        "\u00a9 " + Calendar.getInstance().get(Calendar.YEAR) + " " + context.getString(R.string.haf_app_name)

    private fun currentLocale(context: Context): Locale =
        ConfigurationCompat.getLocales(context.resources.configuration)[0] ?: Locale.getDefault()
}
