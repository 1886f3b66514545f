package de.talnolor.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.speech.RecognizerIntent
import android.telephony.TelephonyManager
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.text.TextUtilsCompat
import androidx.core.view.ViewCompat
import de.talnolor.android.BuildConfig
import de.talnolor.app.TalnolorFileProvider
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Properties
import java.util.concurrent.CountDownLatch

/**
 * App-wide helpers: build and version info, threads, keyboard, device state, system screens.
 */
object AppUtils {
    private const val TAG = "AppUtils"

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** True when the app runs on a watch (the system's ui mode type is WATCH). */
    @JvmStatic
    val isWear: Boolean
        get() = Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_TYPE_MASK ==
                Configuration.UI_MODE_TYPE_WATCH

    @JvmStatic
    fun isDebug(): Boolean = BuildConfig.DEBUG

    /** True when the planner is built as a library into a host app with its own version. */
    @JvmStatic
    fun isLibrary(): Boolean = BuildConfig.VERSION_NAME != BuildConfig.TALNOLOR_VERSION_NAME

    @JvmStatic
    fun getVersionCode(): Int = BuildConfig.VERSION_CODE

    /** The planner's version name, with [withBuildInfo] followed by the build's develop info. */
    @JvmStatic
    fun getAppVersionName(withBuildInfo: Boolean): String {
        val name = BuildConfig.TALNOLOR_VERSION_NAME
        return if (withBuildInfo && BuildConfig.BUILD_DEVELOP_INFO.isNotEmpty()) {
            name + " " + BuildConfig.BUILD_DEVELOP_INFO
        } else {
            name
        }
    }

    /** The version name of the app package that hosts the planner. */
    @JvmStatic
    fun getCoatVersionName(context: Context): String? = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    @JvmStatic
    fun getVersionLabel(): String = BuildConfig.BUILD_VERSION_LABEL

    @JvmStatic
    fun getApplicationId(): String = BuildConfig.APPLICATION_ID

    @JvmStatic
    fun getFlavor(): String = BuildConfig.FLAVOR

    /** The single flavor names the build's flavor is made of ("prodDemo" -> prod, demo). */
    @JvmStatic
    fun getFlavors(): Array<String> = BuildConfig.FLAVOR
        .split(Regex("(?=[A-Z])"))
        .filter { it.isNotEmpty() }
        .map { it.lowercase(Locale.ROOT) }
        .toTypedArray()

    /** The HCI protocol version the app speaks. */
    @JvmStatic
    fun getHciVersion(): String = BuildConfig.HCI_VERSION

    /** [getHciVersion] as a number for comparisons (e.g. >= 1.5). */
    @JvmStatic
    fun getHciVersionCode(): Double = getHciVersion().toDoubleOrNull() ?: 0.0

    /**
     * Reads the properties table [name] from the raw resources (res/raw/<name>.properties).
     * Returns null if there is no such resource or it can't be read.
     */
    @JvmStatic
    fun readResourceTable(context: Context, name: String): Properties? {
        val res = context.resources
        var id = res.getIdentifier(name, "raw", context.packageName)
        if (id == 0) {
            id = res.getIdentifier(name, "raw", de.talnolor.android.R::class.java.`package`!!.name)
        }
        if (id == 0) {
            Log.e(TAG, "no resource table $name")
            return null
        }
        return try {
            InputStreamReader(res.openRawResource(id), Charsets.UTF_8).use { reader ->
                Properties().apply { load(reader) }
            }
        } catch (e: IOException) {
            Log.e(TAG, "reading resource table $name failed", e)
            null
        } catch (e: Resources.NotFoundException) {
            Log.e(TAG, "reading resource table $name failed", e)
            null
        }
    }

    /** The resource ids of the typed array [arrayRes]; entries that are no resource get [defaultRes]. */
    @JvmStatic
    fun getResourceArray(context: Context, arrayRes: Int, defaultRes: Int): IntArray {
        val array = context.resources.obtainTypedArray(arrayRes)
        try {
            return IntArray(array.length()) { array.getResourceId(it, defaultRes) }
        } finally {
            array.recycle()
        }
    }

    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }

    /** Runs [runnable] on the UI thread and returns when it has run. */
    @JvmStatic
    fun runOnUiThreadAndWait(runnable: Runnable) {
        postOnHandlerAndWait(mainHandler, runnable)
    }

    /** Runs [runnable] on the thread of [handler] and returns when it has run. */
    @JvmStatic
    fun postOnHandlerAndWait(handler: Handler, runnable: Runnable) {
        if (Looper.myLooper() == handler.looper) {
            runnable.run()
            return
        }
        val done = CountDownLatch(1)
        val posted = handler.post {
            try {
                runnable.run()
            } finally {
                done.countDown()
            }
        }
        if (posted) {
            try {
                done.await()
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            }
        }
    }

    @JvmStatic
    fun isRtl(context: Context): Boolean =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL ||
                TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics))

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = dpToPx(context, dp.toFloat())

    @JvmStatic
    fun pxToDp(context: Context, px: Float): Float = px / context.resources.displayMetrics.density

    @JvmStatic
    fun hideKeyboard(context: Context, view: View?) {
        if (view == null) return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showKeyboard(view: View) {
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** True when the device has a connected network with internet access. */
    @JvmStatic
    fun isDeviceOnline(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
            return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = isDeviceOnline(context)

    /** True when the user restricts background data for this app (data saver). */
    @JvmStatic
    fun isDataSaverEnabled(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return false
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return cm.isActiveNetworkMetered &&
                cm.restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED
    }

    @JvmStatic
    fun isGPSEnabled(context: Context): Boolean {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /** True when the device can send SMS (telephony present and an app handles smsto:). */
    @JvmStatic
    fun isSMSAvailable(context: Context): Boolean {
        val pm = context.packageManager
        if (!pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) return false
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        if (tm != null && tm.phoneType == TelephonyManager.PHONE_TYPE_NONE) return false
        return Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).resolveActivity(pm) != null
    }

    /** Opens the SMS app with [message] to [phoneNumber]; false if no app can send it. */
    @JvmStatic
    fun sendSMS(context: Context, message: String?, phoneNumber: String?): Boolean {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(phoneNumber ?: "")))
        intent.putExtra("sms_body", message ?: "")
        return startActivityIfAvailable(context, intent)
    }

    /** Opens the SMS app with [location]'s name and coordinates as the message, to no number yet. */
    @JvmStatic
    fun sendSMS(context: Context, location: de.talnolor.data.Location): Boolean {
        val point = location.geoPoint
        return sendSMS(context, if (point == null) location.name else "${location.name} (${point.latitude}, ${point.longitude})", null)
    }

    /** Opens the dialer with [phoneNumber]; false if no app can dial. */
    @JvmStatic
    fun dialPhoneNumber(context: Context, phoneNumber: String?): Boolean =
        startActivityIfAvailable(context, Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phoneNumber ?: ""))))

    /** Shows [url] in the browser. */
    @JvmStatic
    fun viewUrl(context: Context, url: String?) {
        if (url.isNullOrEmpty()) return
        startActivityIfAvailable(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** Starts [intent] if an activity handles it; returns whether it was started. */
    @JvmStatic
    fun startActivityIfAvailable(context: Context, intent: Intent): Boolean {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "no activity for $intent")
            false
        }
    }

    /** Opens the system's settings page of this app, where its permissions are set. */
    @JvmStatic
    fun openSystemPermissionSettingsForApp(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        startActivityIfAvailable(context, intent)
    }

    @JvmStatic
    fun openApplicationSettings(context: Context?) {
        if (context != null) {
            openSystemPermissionSettingsForApp(context)
        }
    }

    @JvmStatic
    fun isVoiceInputAvailable(context: Context): Boolean =
        context.packageManager.queryIntentActivities(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).isNotEmpty()

    /** An intent for speech input with the given language model ("web_search", "free_form"). */
    @JvmStatic
    fun getSpeechIntent(languageModel: String): Intent =
        Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, languageModel)
            .putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)

    @JvmStatic
    fun getFileProviderAuthority(context: Context): String =
        TalnolorFileProvider.getAuthority(context) ?: context.packageName + ".fileprovider"

    /** Creates an empty, uniquely named JPEG file in the cache folder [dirName]. */
    @JvmStatic
    @Throws(IOException::class)
    fun createImageFile(context: Context, dirName: String): File {
        val dir = File(context.cacheDir, dirName)
        if (!dir.isDirectory && !dir.mkdirs()) {
            throw IOException("cannot create $dir")
        }
        val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        return File.createTempFile("JPEG_" + stamp + "_", ".jpg", dir)
    }

    /** Lets the screen rotate on tablets (smallest width 600dp and more) and keeps phones in portrait. */
    @JvmStatic
    fun configureRotation(activity: Activity) {
        val tablet = activity.resources.configuration.smallestScreenWidthDp >= 600
        activity.requestedOrientation = if (tablet) {
            android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /** Follows the system's dark mode where the platform has one (Android 10 on). */
    @JvmStatic
    fun setDarkmodeIfAvailable(context: Context) {
        val mode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        } else {
            AppCompatDelegate.MODE_NIGHT_NO
        }
        if (AppCompatDelegate.getDefaultNightMode() != mode) {
            AppCompatDelegate.setDefaultNightMode(mode)
        }
    }
}
