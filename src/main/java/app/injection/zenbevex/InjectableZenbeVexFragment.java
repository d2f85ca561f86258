package app.injection.zenbevex;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.quatetra.core.ui.zenbevex.ZenbeVexFragment;

import app.migration.CoroutineUtils;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectableZenbeVexFragment extends Fragment implements GeneratedComponentManager<Object> {
    ////
    // START HILT
    public ContextWrapper componentContext;
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public InjectableZenbeVexFragment() {}

    public InjectableZenbeVexFragment(int i) {
        super(i);
    }

    /**
     * Called from both attach overrides. The componentContext check builds the wrapper and runs
     * injection at most once per instance.
     */
    public final void injectIfNeeded() {
        if (componentContext == null) {
            Context parentContext = super.getContext();
            this.componentContext = FragmentComponentManager.createContextWrapper(parentContext, this);
            // The cast below throws ClassCastException unless this instance is a
            // ZenbeVexFragment.
            if (!this.injected) {
                this.injected = true;
                ((ZenbeVexEntryPoint) generatedComponent()).injectZenbeVexFragment((ZenbeVexFragment) this);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // When onAttach(Activity) is called, we want to make sure that the componentContext's
        // base Context is the Activity parameter.  If not, this indicates that this Fragment has
        // moved between Activity instances and corresponding to corrupt behavior that should
        // be detected with an assert.
        CoroutineUtils.checkState(contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // super.onAttach(context) runs before the wrapper is built from super.getContext().
        injectIfNeeded();
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking on a volatile field gives one manager per fragment, with no
        // locking once it exists.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public Context getContext() {
        // Null until the first attach has run injectIfNeeded.
        return componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        // Wraps the inflater with this fragment, matching the componentContext wrapper.
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return CoroutineUtils.getFragmentFactory(this);
    }
    // END HILT
    ////
}
