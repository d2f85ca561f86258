package app.dashboard.filter;

import com.quatetra.core.ui.dashboard.DashboardFragment;

/**
 * InjectableDashboardFragment casts the result of g() to this for DashboardFragment injection.
 */
public interface DashboardEntryPoint {
    void inject(DashboardFragment fragment);
}
