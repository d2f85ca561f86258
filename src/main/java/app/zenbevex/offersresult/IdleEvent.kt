/*
 * Singleton navigation event that the back callback posts to the view model.
 */
package app.zenbevex.offersresult

object IdleEvent : UiEvent()
