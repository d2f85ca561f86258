package app.injection.apply

import com.quatetra.core.ui.apply.ApplyFragment

class ScrollToFocusedField(private val fragment: ApplyFragment) : () -> Unit {

    override fun invoke() {
        fragment.binding!!.run {
            if (streetField.hasFocus()) {
                // Scrolls to the form container's height over 250 ms, only while streetField has
                // focus.
                scrollContainer
                        .apply { smoothScrollTo(0, scrollContainer.height, 250) }
            }
        }
    }
}
