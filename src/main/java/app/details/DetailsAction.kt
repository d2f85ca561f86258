/*
 * Sealed base for the action values posted to the details view model.
 */
package app.details

sealed class DetailsAction
