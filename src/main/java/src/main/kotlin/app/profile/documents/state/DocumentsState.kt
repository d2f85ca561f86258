/*
 * Two singleton document-screen states; DocumentsFetchAction posts the loading one.
 */
package app.profile.documents.state

sealed class DocumentsState {
    object DocumentsLoadingState : DocumentsState()
    object DocumentsLoadedState : DocumentsState()
}
