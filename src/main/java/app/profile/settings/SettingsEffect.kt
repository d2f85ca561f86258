/*
 * Effects the settings screen can report: NONE or APP_NOT_FOUND.
 */
package app.profile.settings

enum class SettingsEffect {
    NONE, APP_NOT_FOUND
}
