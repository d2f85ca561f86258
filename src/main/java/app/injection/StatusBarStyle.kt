/*
 * The two status bar styles that ChromeController.setStatusBarStyle accepts.
 */
package app.injection

enum class StatusBarStyle { TRANSPARENT_DARK, WHITE }
