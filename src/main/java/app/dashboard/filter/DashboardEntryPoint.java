package app.dashboard.filter;

import com.quatetra.core.ui.dashboard.DashboardFragment;

/**
 * InjectableDashboardFragment casts the result of generatedComponent() to this for DashboardFragment injection.
 */
public interface DashboardEntryPoint {
    void injectDashboardFragment(DashboardFragment fragment);
}
