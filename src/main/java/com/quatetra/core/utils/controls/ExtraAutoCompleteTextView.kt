/*
 * Autocomplete text field with a public hook that can run a callback on each text change through
 * its inner watcher.
 */
package com.quatetra.core.utils.controls

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatAutoCompleteTextView

class ExtraAutoCompleteTextView(context: Context, attrs: AttributeSet?) : AppCompatAutoCompleteTextView(context, attrs) {
    var textChangedAction: ((text: Editable?) -> Unit)? = null
    var textWatcher: TextWatcher? = null

    /**
     * Once added as a listener, this passes the edited text to textChangedAction after each change
     * and ignores the other two callbacks.
     */
    inner class AutoCompleteTextWatcher : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            textChangedAction?.let { it(editable) }
        }

        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
    }
}
