/*
 * Base fragment that injects an OffersCardsFragment subclass through a Hilt component on its first
 * attach. Both onAttach overloads lead to injectIfNecessary, which wraps the host context once. It
 * then injects through the OffersCardsEntryPoint view of the lazily created component. After that,
 * getContext and onGetLayoutInflater hand out the same wrapper.
 */
package app.offers.cards;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.migration.CoroutineUtils;

import com.quatetra.core.ui.offerscards.OffersCardsFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class OffersCardsFragmentBase extends Fragment implements GeneratedComponentManager<Object> {
   /**
    * Lock object for the double-checked creation of componentManager.
    */
   public final Object componentLock = new Object();
   /**
    * Volatile, so a thread that skips the lock still sees a fully built manager.
    */
   public volatile FragmentComponentManager componentManager;
   public boolean injected;
   /**
    * Stays null until injectIfNecessary runs and is never cleared in this class, so later attaches
    * reuse the first wrapper.
    */
   public ContextWrapper componentContext;

   /**
    * injected is not assigned here, but it starts false as a Java field default.
    */
   public OffersCardsFragmentBase(int contentLayoutId) {
      super(contentLayoutId);
   }

   public OffersCardsFragmentBase() {
      this.injected = false;
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper context = this.componentContext;
      boolean sameActivity;
      // Fails only if an earlier attach left a wrapper bound to a different activity; a first
      // attach always passes.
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
      // Does nothing when an earlier onAttach call has already set componentContext.
      this.injectIfNecessary();
   }

   public final void injectIfNecessary() {
      if (this.componentContext == null) {
         // Reads the host context through super, since this class's getContext returns
         // componentContext, which is still null.
         Context context = super.getContext();
         this.componentContext = FragmentComponentManager.createContextWrapper(context, this);
         // Members are injected only on the first attach.
         if (!this.injected) {
            this.injected = true;
            ((OffersCardsEntryPoint)this.generatedComponent()).injectOffersCardsFragment((OffersCardsFragment)this);
         }

      }
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // The inflater's context is wrapped as well, so views inflated for this fragment resolve the
      // same component context.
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
