/*
 * Singleton ProfileState variant with no data; all uses share one instance.
 */
package app.profile.base

object ProfileEmptyState : ProfileState()
