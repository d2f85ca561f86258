/*
 * Singleton action that the back-press callback posts to the view model.
 */
package app.details

object DetailsRefresh : DetailsAction()
