/*
 * Action posted by the empty view's button, which also navigates to the dashboard.
 */
package app.savedlist

object ReloadEvent : SavedListAction()
