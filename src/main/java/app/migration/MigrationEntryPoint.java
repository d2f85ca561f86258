/*
 * MigrationFragmentBase casts its generated component to this type to inject its members.
 */
package app.migration;

import com.quatetra.core.ui.migration.MigrationFragment;

public interface MigrationEntryPoint {
   void injectMigrationFragment(MigrationFragment fragment);
}
