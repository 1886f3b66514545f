/*
 * Connects a WebView's file chooser request to activity result launchers. showFileChooser keeps
 * the WebView, the callback and the parameters in fields. If image capture is requested, it asks
 * for the camera permission first and opens the picker only once that is granted. On denial, the
 * fields are cleared and the callback gets null. Both launchers are registered in the constructor,
 * so an instance must be created while the caller still accepts registrations.
 */
package app.talnolor

import android.Manifest
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebView
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher

class FileChooserLauncher(activityResultCaller: ActivityResultCaller) {

    val filePickerLauncher: ActivityResultLauncher<Any> = activityResultCaller.registerForActivityResult(
        PermissionOrFileChooserContract(1), MultiCallback(this, 5)
    )
    val cameraPermissionLauncher: ActivityResultLauncher<Any> = activityResultCaller.registerForActivityResult(
        PermissionOrFileChooserContract(0)
    ) { result ->
        val results = result as Map<String, Boolean>
        val params = fileChooserParams
        // The picker opens only if every requested permission was granted and the stored WebView
        // and parameters are still set.
        if (results.values.all { it } && webView != null && params != null) {
            filePickerLauncher.launch(params)
        } else {
            // On denial, the callback gets null, which ends the page's pending request, and all
            // stored state is cleared.
            webView = null
            fileChooserParams = null
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }
    }
    var webView: WebView? = null
    var fileChooserParams: FileChooserParams? = null
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    fun showFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ) {
        this.webView = webView
        this.filePathCallback = filePathCallback
        this.fileChooserParams = fileChooserParams

        // Image capture needs the camera permission before the chooser opens
        if (fileChooserParams.isCaptureEnabled && fileChooserParams.acceptTypes.all { it.contains("image") }) {
            cameraPermissionLauncher.launch(arrayOf(Manifest.permission.CAMERA))
        } else {
            filePickerLauncher.launch(fileChooserParams)
        }
    }
}
