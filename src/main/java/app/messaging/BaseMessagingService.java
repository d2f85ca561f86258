package app.messaging;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.quatetra.core.services.MessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseMessagingService extends FirebaseMessagingService implements GeneratedComponentManager<Object> {
    /**
     * volatile is required for the double-checked locking in generatedComponent() to publish a fully built manager
     * to other threads.
     */
    public volatile ServiceComponentManager componentManager;
    public final Object componentLock = new Object();

    public boolean injected = false;

    // Lazily creates the component manager with double-checked locking.
    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        // Inject dependencies only once, before the service starts.
        if (!injected) {
            injected = true;
            ((MessagingServiceInjector) generatedComponent()).injectMessagingService((MessagingService) this);
        }
        // Injection runs before super.onCreate, so injected fields are set before the superclass
        // lifecycle begins.
        super.onCreate();
    }

}
