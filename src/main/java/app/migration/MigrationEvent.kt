/*
 * Two one-off signals the migration view model publishes through eventsSource.
 */
package app.migration

sealed class MigrationEvent {
    object Proceed : MigrationEvent()
    object Loaded : MigrationEvent()
}
