/*
 * Apply event set by ApplyBackCallback when no file is active.
 */
package app.injection.apply

object NavigateBack : ApplyEvent()
