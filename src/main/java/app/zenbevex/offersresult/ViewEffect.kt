package app.zenbevex.offersresult

/**
 * Describes a view action, for example when an error must be shown to the user.
 */
sealed class ViewEffect {
    /**
     * Carries the server error text when a later page fails to load.
     */
    class ShowMessage(val message: String) : ViewEffect()
}
