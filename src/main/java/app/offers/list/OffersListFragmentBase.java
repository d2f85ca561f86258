/*
 * Base fragment that gives an OffersListFragment subclass its Hilt component and injects its
 * members the first time it attaches. injectIfNecessary runs from both onAttach overloads. It
 * wraps the host context once and stores the wrapper in componentContext. It then casts the lazily
 * created component to OffersListEntryPoint and injects this instance, so the concrete subclass
 * must be an OffersListFragment.
 */
package app.offers.list;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.migration.CoroutineUtils;

import com.quatetra.core.ui.offerslist.OffersListFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class OffersListFragmentBase extends Fragment implements GeneratedComponentManager<Object> {
   /**
    * Held only while generatedComponent creates componentManager.
    */
   public final Object componentLock = new Object();
   /**
    * Volatile so the unsynchronized null check in generatedComponent is sound.
    */
   public volatile FragmentComponentManager componentManager;
   public boolean injected;
   /**
    * The wrapper returned by getContext; null before the first attach and kept for the life of
    * this instance.
    */
   public ContextWrapper componentContext;

   public OffersListFragmentBase(int contentLayoutId) {
      super(contentLayoutId);
   }

   public OffersListFragmentBase() {
      this.injected = false;
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper context = this.componentContext;
      boolean sameActivity;
      // True on a first attach (no wrapper yet) or when the stored wrapper belongs to the same
      // activity; false only on a different activity.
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
      // A repeat call within the same attach is harmless because componentContext is already set.
      this.injectIfNecessary();
   }

   public final void injectIfNecessary() {
      if (this.componentContext == null) {
         // This must be super.getContext, because the override would return the still-null
         // componentContext.
         Context context = super.getContext();
         this.componentContext = FragmentComponentManager.createContextWrapper(context, this);
         // Members are injected only on the first attach.
         if (!this.injected) {
            this.injected = true;
            ((OffersListEntryPoint)this.generatedComponent()).injectOffersListFragment((OffersListFragment)this);
         }

      }
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // Views inflated through this inflater see the component wrapper rather than the plain host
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
      // The manager is created at most once; each call asks it for the component.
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
