package app.injection

/**
 * Screen chrome settings: title resource, status bar style and back action.
 */
interface ChromeController {
    fun setTitleRes(resId: Int)
    fun setStatusBarStyle(style: StatusBarStyle)
    fun setBackAction(action: (() -> Unit)?)
    fun resetChrome()
}
