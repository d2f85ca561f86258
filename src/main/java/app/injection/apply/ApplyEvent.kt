/*
 * Sealed base of the apply events NavigateBack, DiscardChanges and ApplySendEmail.
 */
package app.injection.apply

sealed class ApplyEvent
