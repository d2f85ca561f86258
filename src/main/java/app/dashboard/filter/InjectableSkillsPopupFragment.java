package app.dashboard.filter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.quatetra.core.ui.dashboard.SkillsPopupFragment;

import app.migration.CoroutineUtils;
import e.o.c0;

public abstract class InjectableSkillsPopupFragment extends e.l.b.l_2 implements g.a.b.b {

    ////
    // START HILT
    public ContextWrapper componentContext;
    public volatile g.a.a.c.c.e_2 componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public InjectableSkillsPopupFragment() {}

    public InjectableSkillsPopupFragment(int i) {
        super(i);
    }

    /**
     * Called from both attach overrides. The componentContext check builds the wrapper and runs
     * injection at most once per instance.
     */
    public final void injectIfNeeded() {
        if (componentContext == null) {
            Context parentContext = super.k();
            this.componentContext = new g.a.a.c.c.g_2(parentContext, this);
            // The cast below throws ClassCastException unless this instance is a
            // SkillsPopupFragment.
            if (!this.injected) {
                this.injected = true;
                ((SkillsPopupEntryPoint) g()).inject((SkillsPopupFragment) this);
            }
        }
    }

    @Override
    public void O(Activity activity) {
        I = true;
        ContextWrapper contextWrapper = this.componentContext;
        // When onAttach(Activity) is called, we want to make sure that the componentContext's
        // base Context is the Activity parameter.  If not, this indicates that this Fragment has
        // moved between Activity instances and corresponding to corrupt behavior that should
        // be detected with an assert.
        CoroutineUtils.checkState(contextWrapper == null
                        || g.a.a.c.c.e_2.b(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        injectIfNeeded();
    }

    @Override
    public void P(Context context) {
        super.P(context);
        // super.P(context) runs before the wrapper is built from super.k().
        injectIfNeeded();
    }

    @Override
    public final Object g() {
        // Double-checked locking on a volatile field gives one manager per fragment, with no
        // locking once it exists.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new g.a.a.c.c.e_2(this);
                }
            }
        }
        return componentManager.g();
    }

    @Override
    public Context k() {
        // Null until the first attach has run injectIfNeeded.
        return componentContext;
    }

    @Override
    public LayoutInflater a0(Bundle bundle) {
        // Starts from the superclass inflater, then wraps it with this fragment like
        // componentContext.
        LayoutInflater inflater = super.a0(bundle);
        return LayoutInflater.from(new g.a.a.c.c.g_2(inflater, this));
    }

    @Override
    public c0.b l() {
        return CoroutineUtils.getFragmentFactory(this);
    }
    // END HILT
    ////
}
