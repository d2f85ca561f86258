package app.profile.documents.state

import com.quatetra.core.ui.profile.documents.DocumentsFragment

class DocumentsFetchAction(
    private val documentsFragment: DocumentsFragment,

    isActive: Boolean
) :
    e.a.b(isActive) {

    override fun a() {

        with(documentsFragment.getViewModel()) {
            // The loading state is sent only when hasActiveFiles() is false; otherwise nothing
            // happens.
            if (!hasActiveFiles()) {
                mutableActions.j(DocumentsState.DocumentsLoadingState)
            }
        }
    }
}
