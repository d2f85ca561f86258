/*
 * Runs migrateVersion422 and, only after it returns, posts Loaded to eventsSource.
 */
package app.migration

import com.quatetra.core.ui.migration.MigrationViewModel

suspend fun MigrationViewModel.migrate() {
    migrateVersion422()
    eventsSource.postValue(MigrationEvent.Loaded)
}
