/*
 * Data-free singleton ProfileState variant; every reference is the same instance.
 */
package app.profile.base

object ProfileSavedState : ProfileState()
