/*
 * Base fragment that provides a JobAlertOffersResultFragment subclass with a Hilt component and
 * injects it on its first attach. Each onAttach overload calls injectIfNecessary. It wraps the
 * host context once, then injects through the JobAlertOffersResultEntryPoint view of the
 * component, which generatedComponent creates lazily under componentLock. The same wrapper then
 * serves getContext and onGetLayoutInflater.
 */
package app.zenbevex.offersresult;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.migration.CoroutineUtils;

import com.quatetra.core.ui.zenbevex.offersresult.JobAlertOffersResultFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class JobAlertOffersResultFragmentBase extends Fragment implements GeneratedComponentManager<Object> {
   /**
    * Guards creation of componentManager so only one manager is built.
    */
   public final Object componentLock = new Object();
   /**
    * Volatile, letting the unlocked null check in generatedComponent read a fully constructed
    * manager.
    */
   public volatile FragmentComponentManager componentManager;
   public boolean injected;
   /**
    * Null before the first attach and never reset here, so every later attach keeps the first
    * wrapper.
    */
   public ContextWrapper componentContext;

   /**
    * injected keeps its Java default of false in this constructor.
    */
   public JobAlertOffersResultFragmentBase(int contentLayoutId) {
      super(contentLayoutId);
   }

   public JobAlertOffersResultFragmentBase() {
      this.injected = false;
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper context = this.componentContext;
      boolean sameActivity;
      // Example: a re-attach to a different activity with a stored wrapper gives false, while a
      // first attach gives true.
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
      // Safe to reach twice during one attach, because the second call sees componentContext
      // already set and skips.
      this.injectIfNecessary();
   }

   public final void injectIfNecessary() {
      if (this.componentContext == null) {
         // super.getContext is used because the override returns componentContext, still null
         // here.
         Context context = super.getContext();
         this.componentContext = FragmentComponentManager.createContextWrapper(context, this);
         // Members are injected only on the first attach.
         if (!this.injected) {
            // The cast of this to JobAlertOffersResultFragment below needs the concrete subclass
            // to be that type, or it throws ClassCastException.
            this.injected = true;
            ((JobAlertOffersResultEntryPoint)this.generatedComponent()).injectJobAlertOffersResultFragment((JobAlertOffersResultFragment)this);
         }

      }
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // Views inflated by this inflater resolve against the component wrapper, not the bare host
      // context.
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
