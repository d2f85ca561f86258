package app.common.core.ui.jobalerts.edit

import android.text.Editable
import android.text.TextWatcher
import com.quatetra.core.ui.zenbevex.edit.JobAlertEditFragment

class JobTitleTextWatcher(private val fragment: JobAlertEditFragment) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        // Typing replaces a picked suggestion, so activating sends the typed name; text set while
        // the field lacks focus keeps the selection.
        if (fragment.binding.jobTitleField.hasFocus()) {
            fragment.selectedJobTitle = null
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }
}
