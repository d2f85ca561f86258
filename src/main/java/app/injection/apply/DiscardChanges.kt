/*
 * Apply event with no data, held as a single shared object instance.
 */
package app.injection.apply

object DiscardChanges : ApplyEvent()
