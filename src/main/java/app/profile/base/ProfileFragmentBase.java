/*
 * Base fragment that connects a ProfileFragment subclass to a Hilt component and injects it on
 * first attach. The onAttach overloads call injectIfNecessary, which wraps the host context once.
 * It then injects through the ProfileEntryPoint view of a component that generatedComponent builds
 * lazily. The stored wrapper becomes this fragment's context and the base of its layout inflater.
 */
package app.profile.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.migration.CoroutineUtils;

import com.quatetra.core.ui.profile.ProfileFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class ProfileFragmentBase extends Fragment implements GeneratedComponentManager<Object> {
   /**
    * Serialises the lazy creation of componentManager.
    */
   public final Object componentLock = new Object();
   /**
    * Volatile so that double-checked creation publishes the manager correctly to other threads.
    */
   public volatile FragmentComponentManager componentManager;
   public boolean injected;
   /**
    * Null until first attach, which makes getContext return null before attach; no code here
    * resets it.
    */
   public ContextWrapper componentContext;

   public ProfileFragmentBase(int contentLayoutId) {
      // Leaves injected at its Java default of false.
      super(contentLayoutId);
   }

   public ProfileFragmentBase() {
      this.injected = false;
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper context = this.componentContext;
      boolean sameActivity;
      // Only a stored wrapper whose activity differs from the new one yields false; a first attach
      // yields true.
      if (context == null || FragmentComponentManager.findActivity(context) == activity) {
         sameActivity = true;
      } else {
         sameActivity = false;
      }

      CoroutineUtils.check(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.injectIfNecessary();
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // A no-op if the Activity overload has already set componentContext.
      this.injectIfNecessary();
   }

   public final void injectIfNecessary() {
      if (this.componentContext == null) {
         // super is used because getContext here returns componentContext, which is null at this
         // point.
         Context context = super.getContext();
         this.componentContext = FragmentComponentManager.createContextWrapper(context, this);
         // Members are injected only on the first attach.
         if (!this.injected) {
            this.injected = true;
            ((ProfileEntryPoint)this.generatedComponent()).injectProfileFragment((ProfileFragment)this);
         }

      }
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // The inflater is wrapped with this fragment's component context before use.
      return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public final Object generatedComponent() {
      if (this.componentManager == null) {
         synchronized (this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = new FragmentComponentManager(this);
            }
         }
      }
      return this.componentManager.generatedComponent();
   }

   @Override
   public Context getContext() {
      return this.componentContext;
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return CoroutineUtils.createFactory(this);
   }
}
