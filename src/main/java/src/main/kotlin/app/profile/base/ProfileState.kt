/*
 * Sealed root of the profile states, so when-expressions over it can be exhaustive.
 */
package app.profile.base

sealed class ProfileState
