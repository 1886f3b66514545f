/*
 * Activity result contract that starts speech recognition with an intent built by AppUtils and
 * returns the first recognized phrase. It returns null when the result is not OK, no intent comes
 * back, or the result list is missing or empty.
 */
package app.talnolor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent
import androidx.activity.result.contract.ActivityResultContract
import de.talnolor.utils.AppUtils

class SpeechRecognitionContract : ActivityResultContract<Void?, String?>() {
    override fun createIntent(context: Context, input: Void?): Intent {
        return AppUtils.getSpeechIntent("web_search")
    }

    override fun parseResult(resultCode: Int, intent: Intent?): String? {
        return when {
            resultCode == Activity.RESULT_OK && intent != null -> {
                intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.let {
                    it.firstOrNull()
                }
            }
            else -> null
        }
    }
}
