package app.di;

import com.quatetra.core.JobApplication;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The singleton component as the Hilt managers see it: the builders of the service and
 * activity-retained components, and JobApplication's injection.
 */
public abstract class ApplicationComponentBase implements GeneratedComponent,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {

  public abstract void injectApplication(JobApplication application);
}
