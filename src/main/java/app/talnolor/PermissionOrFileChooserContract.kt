/*
 * Activity result contract whose role is picked by mode. Mode 0 asks for runtime permissions
 * through an inner RequestMultiplePermissions contract, and other modes build a file chooser for a
 * WebChromeClient file request. The delegate field holds what the current role needs: the
 * permission contract, or on the chooser path the image file made for camera capture, which
 * parseResult falls back to when the result has no data. Inputs are cast by mode, so callers must
 * pass a String array for mode 0 and FileChooserParams otherwise.
 */
package app.talnolor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.WebChromeClient
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import de.talnolor.common.R
import de.talnolor.utils.AppUtils
import de.talnolor.utils.PermissionUtils
import java.io.File

class PermissionOrFileChooserContract(private val mode: Int) : ActivityResultContract<Any, Any?>() {
    /**
     * Mode 1 starts with no delegate, which is set only when a capture file is created.
     */
    private var delegate: Any? =
        if (mode != 1) ActivityResultContracts.RequestMultiplePermissions() else null

    override fun createIntent(context: Context, input: Any): Intent {
        return when (mode) {
            0 -> {
                val permissions = input as Array<String>
                val list = ArrayList<String>()
                // Only permissions that PermissionUtils reports as still required are requested.
                for (permission in permissions) {
                    if (PermissionUtils.requiresPermission(context, permission)) {
                        list.add(permission)
                    }
                }
                val delegateContract = delegate as ActivityResultContracts.RequestMultiplePermissions
                val toRequest = list.toTypedArray()
                delegateContract.createIntent(context, toRequest)
            }

            else -> {
                val params = input as WebChromeClient.FileChooserParams
                val intent = Intent(Intent.ACTION_CHOOSER)
                val title = params.title
                intent.putExtra(
                    Intent.EXTRA_TITLE,
                    title ?: context.getString(R.string.haf_choose_file)
                )
                // With capture enabled, a camera intent is offered beside the content picker. It
                // writes into a new file under wvCache, shared through the app's FileProvider, and
                // that file is kept in delegate for parseResult.
                if (params.isCaptureEnabled) {
                    val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    val file = AppUtils.createImageFile(context, "wvCache")
                    captureIntent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(
                            context,
                            AppUtils.getFileProviderAuthority(context),
                            file
                        )
                    )
                    delegate = file
                    intent.putExtra(
                        Intent.EXTRA_INITIAL_INTENTS,
                        arrayOf(captureIntent)
                    )
                }
                val mimeType: String =
                    if (params.acceptTypes.size == 1) {
                        val acceptTypes = params.acceptTypes
                        val firstType = acceptTypes.first()
                        if (firstType.length > 0) {
                            params.acceptTypes.first()
                        } else {
                            "*/*"
                        }
                    } else {
                        "*/*"
                    }
                val contentIntent = Intent(Intent.ACTION_GET_CONTENT)
                contentIntent.addCategory(Intent.CATEGORY_OPENABLE)
                // Intent.normalizeMimeType lower-cases the type and drops any parameters before it
                // is set.
                contentIntent.type = Intent.normalizeMimeType(mimeType)
                intent.putExtra(Intent.EXTRA_INTENT, contentIntent)
                intent
            }
        }
    }

    override fun getSynchronousResult(
        context: Context,
        input: Any
    ): ActivityResultContract.SynchronousResult<Any?>? {
        return when (mode) {
            0 -> {
                val permissions = input as Array<String>
                // This repeats the filtering in createIntent, so the synchronous check sees only
                // the permissions still required.
                val list = ArrayList<String>()
                for (permission in permissions) {
                    if (PermissionUtils.requiresPermission(context, permission)) {
                        list.add(permission)
                    }
                }
                val toRequest = list.toTypedArray()
                (delegate as ActivityResultContracts.RequestMultiplePermissions).getSynchronousResult(
                    context,
                    toRequest
                ) as ActivityResultContract.SynchronousResult<Any?>?
            }

            else -> {
                // The base contract returns null here, so the chooser has no synchronous answer
                // and is always launched.
                super.getSynchronousResult(context, input)
            }
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Any? {
        return when (mode) {
            0 -> (delegate as ActivityResultContracts.RequestMultiplePermissions).parseResult(
                resultCode,
                intent
            )

            else -> {
                // Any result code other than RESULT_OK yields null, even when a capture file was
                // created.
                if (resultCode == Activity.RESULT_OK) {
                    val uri =
                        if ((intent != null) && ((intent.data ?: return (delegate as? File)?.let { Uri.fromFile(it) }) != null)) {
                            intent.data!!
                        } else {
                            (delegate as? File)?.let { Uri.fromFile(it) }
                        }
                    uri
                } else {
                    null
                }
            }
        }
    }
}
