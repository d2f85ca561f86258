/*
 * Material text input that runs one callback after each text change and can have its text set
 * programmatically without firing that callback. attachTextChangedAction installs the single
 * watcher, and setTextSilently briefly detaches it around setText.
 */
package com.quatetra.core.utils.controls

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText

class ExtraTextInputEditText(context: Context, attrs: AttributeSet?) : TextInputEditText(context, attrs) {
    private var textChangedAction: ((text: Editable?) -> Unit)? = null
    private var textWatcher: TextWatcher? = null

    inner class InputTextWatcher : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            textChangedAction?.let { it(editable) }
        }

        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * Only the first call takes effect; later calls keep the original action and do not add a
     * second watcher.
     */
    fun attachTextChangedAction(textChangedAction: (text: Editable?) -> Unit) {
        if (textWatcher == null) {
            this.textChangedAction = textChangedAction

            textWatcher = InputTextWatcher()
            addTextChangedListener(textWatcher)
        }
    }

    /**
     * Equal text returns early, so no change is applied. Otherwise the watcher is removed before
     * setText and added back afterwards, so the action does not run for this change. With no
     * watcher attached, the text is simply set.
     */
    fun setTextSilently(text: String?) {
        if (this.text.toString() == text)
            return

        textWatcher?.let {
            removeTextChangedListener(it)

            setText(text)

            addTextChangedListener(it)
        } ?: setText(text)
    }
}
