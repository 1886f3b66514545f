/*
 * Resumes the continuation held in the ref with the preferences when the watched key changes; a
 * null ref element makes the change a no-op.
 */
package app.talnolor

import android.content.SharedPreferences
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

class PreferenceChangeWaiter(private val key: String, private val result : Ref.ObjectRef<Continuation<SharedPreferences?>?>) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Only listen for the corresponding key
        if (key == this.key)
            result.element?.resume(sharedPreferences)
    }
}
