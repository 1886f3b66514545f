/*
 * Extension functions that tie Android view properties to LiveData values, each registering an
 * observer scoped to the given LifecycleOwner, so updates arrive only while it is active and stop
 * when it is destroyed. Most bindings are one-way: each emitted value is written into the view.
 * Both bindCompoundButton overloads and both bindEditText overloads are also two-way, adding a
 * listener that reports user changes. The MutableLiveData overloads of these write those changes
 * back only when they differ from the current value. Bindings differ on null: some ignore it, some
 * treat it as false, and some clear the property.
 */
@file:JvmName("BindingUtils")

package de.talnolor.utils.livedata

import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Checkable
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.utils.Text

fun View.bindActivated(owner: LifecycleOwner, liveData: LiveData<Boolean>) {
    liveData.observe(owner) {
        // A null value is ignored, so the view keeps its last activated state.
        if (it != null) this.isActivated = it
    }
}

fun Checkable.bindChecked(owner: LifecycleOwner, liveData: LiveData<Boolean>) {
    liveData.observe(owner) {
        if (it != null) this.isChecked = it
    }
}

fun <T : Boolean?> CompoundButton.bindCompoundButton(owner: LifecycleOwner, liveData: LiveData<in T>, onCheckChanged: (Boolean) -> Unit) {
    liveData.observe(owner) {
        // Null counts as false, so a null value unchecks the button.
        isChecked = it == true
    }

    // This listener also fires when the observer above changes isChecked, so the callback sees
    // changes that came from the LiveData as well as from the user.
    setOnCheckedChangeListener { _, isChecked ->
        onCheckChanged.invoke(isChecked)
    }
}

@Suppress("UNCHECKED_CAST")
fun <T : Boolean?> CompoundButton.bindCompoundButton(owner: LifecycleOwner, liveData: MutableLiveData<in T>) {
    // The equality check stops a value set by the observer from being written straight back into
    // the LiveData as a redundant emission.
    return bindCompoundButton<T>(owner, liveData, { isChecked ->
        if (liveData.value != isChecked) liveData.value = isChecked as T
    })
}

fun View.bindContentDescription(owner: LifecycleOwner, liveData: LiveData<String?>) {
    liveData.observe(owner) {
        contentDescription = it
    }
}

fun View.bindDescriptionResource(owner: LifecycleOwner, liveData: LiveData<Text?>) {
    liveData.observe(owner) {
        // A null Text clears the description instead of keeping the old one.
        contentDescription =
                it?.get(this.context)
    }
}

fun View.bindDisabled(owner: LifecycleOwner, liveData: LiveData<Boolean>) {
    liveData.observe(owner) {
        // The value is inverted, so true disables the view.
        if (it != null) this.setEnabled(!it)
    }
}

/**
 * Binds an EditText to the linked live data object. Every time this liveData object gets changed,
 * the text from the EditText gets updated. Also, every time the text from EditText gets modified, [onTextEdited]
 * gets called with the new text.
 */
fun EditText.bindEditText(
    owner: LifecycleOwner,
    liveData: LiveData<String?>,
    onTextEdited: (newText: String?) -> Unit
) {
    liveData.observe(owner) {
        // Skipping equal text avoids replacing the content and firing the TextWatcher again for no
        // change.
        if (this.editableText.toString() != it) {
            this.setText(it)
        }
    }

    this@bindEditText.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Nothing to do here
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Changes are reported only while the field is the input method target, so setText on
            // a field the keyboard is not attached to does not call onTextEdited.
            if (this@bindEditText.isInputMethodTarget())
                onTextEdited(s?.toString())
        }

        override fun afterTextChanged(s: Editable?) {
            // Nothing to do here
        }
    })
}

/**
 * Binds an EditText to the linked live data object. Every time this liveData object gets changed,
 * the text from the EditText gets updated. Also, every time the text from EditText gets modified, this liveData object
 * also gets updated.
 */
fun EditText.bindEditText(
    owner: LifecycleOwner,
    liveData: MutableLiveData<String?>
) {
    // Emits only when the edited text differs from the current value, so text that the observer
    // just set is not emitted a second time.
    return bindEditText(
        owner,
        liveData,
        onTextEdited = { newText ->
            if (newText != liveData.value) liveData.value = newText.toString()
        }
    )
}

fun <T : Boolean?> View.bindEnabled(owner: LifecycleOwner, liveData: LiveData<T>) {
    liveData.observe(owner) {
        if (it != null) this.setEnabled(it)
    }
}

fun View.bindFocussed(owner: LifecycleOwner, liveData: LiveData<Boolean>) {
    liveData.observe(owner) {
        if (it == true) {
            // Posting defers the focus request until the view's message queue runs it, after the
            // current work. False never clears focus.
            post { requestFocus() }
        }
    }
}

fun <T : Boolean?> View.bindSelected(owner: LifecycleOwner, liveData: LiveData<T>) {
    liveData.observe(owner) {
        if (it != null) this.isSelected = it
    }
}

fun View.bindTag(owner: LifecycleOwner, liveData: LiveData<Pair<Int, Any?>>) {
    liveData.observe(owner) {
        // The first element is used as the key for View.setTag(int, Object), which requires a
        // resource id.
        this.setTag(it.first.toInt(), it.second)
    }
}

fun <T : CharSequence?> TextView.bindText(owner: LifecycleOwner, liveData: LiveData<T>) {
    liveData.observe(owner) {
        this.text = it
    }
}

fun <T : Text?> TextView.bindTextResource(owner: LifecycleOwner, liveData: LiveData<T>) {
    liveData.observe(owner) {
        // Unlike bindText, a null value leaves the previous text in place.
        if (it != null) this.text = it.get(this.context)
    }
}

fun ImageView.bindDrawable(owner: LifecycleOwner, liveData: LiveData<Drawable?>) {
    liveData.observe(owner) {
        this.setImageDrawable(it)
    }
}

fun <T : Boolean?> View.bindVisibility(owner: LifecycleOwner, liveData: LiveData<T>) {
    liveData.observe(owner) {
        // Null and false both give INVISIBLE, which keeps the view's layout space.
        this.visibility = when (it == true) {
            true -> View.VISIBLE
            else -> View.INVISIBLE
        }
    }
}

fun <T : Boolean?> View?.bindVisibleOrGone(owner: LifecycleOwner, liveData: LiveData<T>) {
    // A null receiver returns without observing, so this can be called on an optional view.
    if (this == null) return
    liveData.observe(owner) {
        this.visibility = when (it == true) {
            true -> View.VISIBLE
            else -> View.GONE
        }
    }
}

fun <T : CharSequence?> View.bindVisibleOrGoneOnEmpty(owner: LifecycleOwner, liveData: LiveData<T>) {
    liveData.observe(owner) {
        // Null and "" give GONE, while " " counts as non-empty and gives VISIBLE.
        this.visibility = when (it.isNullOrEmpty()) {
            true -> View.GONE
            else -> View.VISIBLE
        }
    }
}

fun <T : Any?> View.bindVisibleOrGoneOnNull(owner: LifecycleOwner, liveData: LiveData<T>) {
    liveData.observe(owner) {
        // Only null hides the view. False, 0 or "" still show it.
        this.visibility = when (it == null) {
            true -> View.GONE
            else -> View.VISIBLE
        }
    }
}
