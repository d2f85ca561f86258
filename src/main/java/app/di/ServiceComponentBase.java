package app.di;

import app.messaging.MessagingServiceInjector;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * A service's component: BaseMessagingService injects MessagingService through it.
 */
public abstract class ServiceComponentBase implements ServiceComponent, GeneratedComponent,
    MessagingServiceInjector {
}
