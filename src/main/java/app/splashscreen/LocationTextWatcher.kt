/*
 * Copies typed location text into the view model as a LocationItemBasic that carries only the
 * name. Changes made while the field lacks focus are ignored. A null Editable gives a null name.
 */
package app.splashscreen

import android.text.Editable
import android.text.TextWatcher
import android.widget.AutoCompleteTextView
import com.quatetra.core.data.ui.LocationItemBasic
import com.quatetra.core.ui.splashscreen.SplashscreenFragment

class LocationTextWatcher(
    private val fragment: SplashscreenFragment,
    val view: AutoCompleteTextView
) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        if (view.hasFocus()) {
            val viewModel = fragment.viewModel
            viewModel.location.value = LocationItemBasic(name = editable?.toString())
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

}
