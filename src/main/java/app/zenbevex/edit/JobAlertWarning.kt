/*
 * Two states: no warning, or the alert already exists.
 */
package app.zenbevex.edit

enum class JobAlertWarning{
    NONE,WARNING_ALREADY_EXIST
}
