/*
 * Root type for skills popup results; a sealed class can only be extended within its own package
 * and module.
 */
package app.dashboard.filter

sealed class SkillsPopupResult
