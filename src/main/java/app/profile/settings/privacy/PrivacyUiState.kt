package app.profile.settings.privacy

/**
 * A model of ui state to be shown on privacy screen.
 *
 * @param url a string links to the privacy url.
 */
data class PrivacyUiState( val url: String )
