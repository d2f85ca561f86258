package app.messaging;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.quatetra.core.services.MessagingService;

import g.a.a.c.c.f_2;

public abstract class BaseMessagingService extends FirebaseMessagingService implements g.a.b.b {
    /**
     * volatile is required for the double-checked locking in g() to publish a fully built manager
     * to other threads.
     */
    public volatile f_2 componentManager;
    public final Object componentLock = new Object();

    public boolean injected = false;

    // Lazily creates the component manager with double-checked locking.
    @Override
    public final Object g() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new f_2(this);
                }
            }
        }
        return componentManager.g();
    }

    @Override
    public void onCreate() {
        // Inject dependencies only once, before the service starts.
        if (!injected) {
            injected = true;
            ((MessagingServiceInjector) g()).inject((MessagingService) this);
        }
        // Injection runs before super.onCreate, so injected fields are set before the superclass
        // lifecycle begins.
        super.onCreate();
    }

}
