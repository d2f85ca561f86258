/*
 * Back-press callback that posts DocumentsLoadingState to mutableActions only when
 * hasActiveFiles() is false. Otherwise the press is consumed with no effect while the callback
 * stays enabled.
 */
package app.profile.documents.state

import androidx.activity.OnBackPressedCallback
import com.quatetra.core.ui.profile.documents.DocumentsFragment

class DocumentsFetchAction(
    private val documentsFragment: DocumentsFragment,

    isActive: Boolean
) :
    OnBackPressedCallback(isActive) {

    override fun handleOnBackPressed() {

        with(documentsFragment.viewModel) {
            if (!hasActiveFiles()) {
                mutableActions.value = DocumentsState.DocumentsLoadingState
            }
        }
    }
}
