/*
 * Wraps an EditText with a clear icon inside a relative layout. The init block inflates the
 * layout, gives both inner views newly generated ids, and attaches the text watcher and the
 * clear-icon click listener. It then applies the styled attributes for text, hint, input type,
 * hint colour, text style, gravity and the icon's description. observeText links the field to
 * LiveData in both directions, through a LiveData observer and a further text watcher.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import de.talnolor.common.R
import de.talnolor.utils.ViewUtils
import app.talnolor.EditTextWatcher
import app.talnolor.ErasableTextWatcher
import app.talnolor.TextChangeCallback
import app.talnolor.ViewClickListener2

/**
 * Edit text with an icon for erasing its content.
 */
class ErasableEditText(context: Context, attributeSet: AttributeSet?) :
    RelativeLayout(context, attributeSet, 0) {

    @JvmField
    val editText: EditText
    @JvmField
    val clearIcon: ImageView
    @JvmField
    var hasText = false

    init {
        inflate(context, R.layout.haf_view_erasable_edit_text, this)
        editText = findViewById(R.id.input_erasable_edit_text)
        // The generated ids replace the layout ids, so each instance's inner views get unique ids
        // and can no longer be found by the layout ids.
        editText.id = View.generateViewId()
        clearIcon = findViewById(R.id.image_erasable_edit_text)
        clearIcon.id = View.generateViewId()
        // The watcher is added before the attribute text is set, so it also sees that initial
        // text. It receives the end padding as it was at inflation.
        editText.addTextChangedListener(
            ErasableTextWatcher(
                this,
                editText.paddingEnd
            )
        )
        clearIcon.setOnClickListener(ViewClickListener2(this, 0))

        val typedArray = context.theme.obtainStyledAttributes(
            attributeSet, R.styleable.ErasableEditText, 0, 0
        )
        try {
            editText.setText(typedArray.getString(R.styleable.ErasableEditText_editText))
            editText.hint = typedArray.getString(R.styleable.ErasableEditText_editHint)
            // Defaults of -1 leave the input type, hint colour and text style untouched when their
            // attributes are absent.
            typedArray.getInt(R.styleable.ErasableEditText_editInputType, -1).let { inputType ->
                if (inputType > -1) editText.setInputType(inputType)
            }
            typedArray.getColor(R.styleable.ErasableEditText_editTextColorHint, -1).let { colorHint ->
                if (colorHint != -1) editText.setHintTextColor(colorHint)
            }
            typedArray.getResourceId(R.styleable.ErasableEditText_editTextStyle, -1).let { style ->
                if (style != -1) ViewUtils.setTextAppearance(editText, style)
            }
            typedArray.getInt(R.styleable.ErasableEditText_editGravity, 3).let { gravity ->
                if (gravity > -1) editText.gravity = gravity
            }
            typedArray.getString(R.styleable.ErasableEditText_imageContentDescription).let { description ->
                clearIcon.contentDescription = description
            }
        } finally {
            typedArray.recycle()
        }
    }

    fun setEditTextColorHint(@ColorInt color: Int) {
        editText.setHintTextColor(color)
    }

    fun setEditTextHint(@StringRes hintResId: Int) {
        editText.setHint(hintResId)
    }

    fun setEditTextHint(hint: CharSequence?) {
        editText.hint = hint
    }

    fun setInputType(inputType: Int) {
        editText.inputType = inputType
    }

    fun setText(text: CharSequence?) {
        editText.setText(text)
    }

    /**
     * Each call registers another LiveData observer for the owner's lifecycle and adds another
     * text watcher, so calling it twice doubles both.
     */
    fun observeText(liveData: LiveData<*>, owner: LifecycleOwner, onTextEdited: (String) -> Unit) {
        val observer = TextChangeCallback(this)
        (liveData as LiveData<Any?>).observe(owner, observer)
        editText.addTextChangedListener(EditTextWatcher(this, onTextEdited))
    }

}
