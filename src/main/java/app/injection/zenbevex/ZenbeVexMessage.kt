/*
 * Messages the job alert screen can post: empty, text, refresh and login-required.
 */
package app.injection.zenbevex

sealed class ZenbeVexMessage {
    object EmptyMessage : ZenbeVexMessage()
    class TextMessage(val text: String?) : ZenbeVexMessage()
    object RefreshMessage : ZenbeVexMessage()
    object LoginRequiredMessage : ZenbeVexMessage()
}
