/*
 * Singleton ProfileState that ProfileRefreshAction posts to navigation on back press.
 */
package app.profile.base

object ProfileErrorState : ProfileState()
