/*
 * Immutable snapshot of profile screen values; photoUri may be null.
 */
package app.profile.base

data class ProfileUiState(
    val userName: String,
    val photoUri: String?,
    val progress: Int,
)
