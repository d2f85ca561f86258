package app.injection

/**
 * Screen chrome settings: bottom navigation visibility, status bar style and back action.
 */
interface ChromeController {
    fun setBottomNavigationVisibility(visibility: Int)
    fun setStatusBarStyle(style: StatusBarStyle)
    fun setBackAction(action: (() -> Unit)?)
    fun resetChrome()
}
