package com.quatetra.core.ui.profile.skills;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.migration.CoroutineUtils;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * inject() casts this to SkillsFragment, so any other subclass fails with ClassCastException
 * on its first attach.
 */
public abstract class BaseFragment extends Fragment implements GeneratedComponentManager<Object> {

    // lazily created component manager
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    // wrapped context returned by getContext()
    public ContextWrapper contextWrapper;

    // track injection state
    public boolean injected = false;

    public BaseFragment() {}

    public BaseFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public final Object generatedComponent() {
        // lazy load the memoized component
        if (componentManager == null) {
            // The volatile field plus a per-instance lock builds the manager at most once, and other
            // threads see it fully constructed.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }

        return componentManager.generatedComponent();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        // a retained fragment must not be attached to another activity
        CoroutineUtils.checkState(
                contextWrapper == null
                    || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                + " should not be retained.");

        // perform injection
        inject();
    }

    /**
     * This may run alongside the Activity overload during one attach; inject() does nothing once
     * contextWrapper is set.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // perform injection
        inject();
    }

    @Nullable
    @Override
    public Context getContext() {
        // This is null until the first attach, and nothing in this class clears it afterwards.
        return contextWrapper;
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // A new inflater is built on every call, from the base inflater and this fragment.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
    }

    public final void inject() {

        // only wrap the context once
        if (contextWrapper == null) {

            // wrap the given context
            Context context = super.getContext();
            // super.getContext() is needed because this class's getContext() still returns null
            // here; the wrapper is assigned before injection so injected code sees a non-null
            // context.
            contextWrapper = FragmentComponentManager.createContextWrapper(
                    context,
                    this
            );

            // inject the fragment
            if (!injected) {
                // Injection runs at most once per instance, guarded by both the wrapper check and
                // this flag.
                injected = true;
                ((SkillsInjector) generatedComponent()).injectSkillsFragment((SkillsFragment) this);
            }
        }
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return CoroutineUtils.defaultFactory(this);
    }
}
