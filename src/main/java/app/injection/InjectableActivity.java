package app.injection;

import e.a.d.a;
import e.b.c.h_2;
import e.o.c0;

import app.migration.CoroutineUtils;

public abstract class InjectableActivity extends h_2 implements g.a.b.b {

    /**
     * Hilt Start
     */
    public volatile g.a.a.c.c.a componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public InjectableActivity() {
        super();

        // If listenerManager.b is already non-null, the injector runs at once; the injected flag
        // stops any second run.
        MainActivityInjector injector = new MainActivityInjector(this);
        a listenerManager = this.f_4;
        if (listenerManager.b != null) {
            injector.a(listenerManager.b);
        }
        listenerManager.a.add(injector);
    }

    @Override
    public final Object g() {
        // Double-checked locking. The volatile field lets later calls skip the lock, and at most
        // one manager is created.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new g.a.a.c.c.a(this);
                }
            }
        }
        return componentManager.g();
    }
    /**
     * Hilt End
     */

    @Override
    public c0.b r() {
        // View model factory taken from the activity's Hilt entry point
        g.a.a.c.b.c_2 factories = CoroutineUtils.getEntryPoint(this, g.a.a.c.b.a.class).a();
        // Extras are null when the activity has no intent.
        return factories.b(this, getIntent() != null ? getIntent().getExtras() : null, factories.d);
    }
}
