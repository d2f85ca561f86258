/*
 * Action posted on back press; the fragment then navigates to the dashboard.
 */
package app.savedlist

object DismissEvent : SavedListAction()
