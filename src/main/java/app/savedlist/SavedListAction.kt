/*
 * Sealed parent of the saved-list events that the fragment observes and handles.
 */
package app.savedlist

sealed class SavedListAction
