/*
 * Effects the imprint screen can report: NONE or APP_NOT_FOUND.
 */
package app.profile.settings.imprint

enum class ImprintEffect {
    NONE, APP_NOT_FOUND
}
