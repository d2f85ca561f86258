/*
 * Bottom-sheet base fragment that attaches a JobAlertEditFragment subclass to a Hilt component and
 * injects it on first attach. Both onAttach overloads route into injectIfNecessary, which wraps
 * the host context once in componentContext. It then injects through the JobAlertEditEntryPoint
 * view of the lazily created component. getContext and onGetLayoutInflater then expose that
 * wrapper instead of the plain host context.
 */
package app.zenbevex.edit;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.migration.CoroutineUtils;
import app.ui.style.BottomSheetFragment;

import com.quatetra.core.ui.zenbevex.edit.JobAlertEditFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class JobAlertEditFragmentBase extends BottomSheetFragment implements GeneratedComponentManager<Object> {
   /**
    * Lock for the one-time creation of componentManager.
    */
   public final Object componentLock = new Object();
   /**
    * Volatile so the first unsynchronized check in generatedComponent never sees a half-built
    * manager.
    */
   public volatile FragmentComponentManager componentManager;
   public boolean injected;
   /**
    * Set once, on the first attach, and kept afterwards; getContext returns null before that.
    */
   public ContextWrapper componentContext;

   public JobAlertEditFragmentBase() {
      this.injected = false;
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper context = this.componentContext;
      boolean sameActivity;
      // Passes on a first attach and on a re-attach to the same activity; fails only on a
      // different activity.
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
      // After the first run, componentContext is non-null, so repeated calls return at once.
      this.injectIfNecessary();
   }

   public final void injectIfNecessary() {
      if (this.componentContext == null) {
         // Reads through super because this class's getContext returns the still-null
         // componentContext.
         Context context = super.getContext();
         this.componentContext = FragmentComponentManager.createContextWrapper(context, this);
         // Members are injected only on the first attach.
         if (!this.injected) {
            // The cast of this to JobAlertEditFragment below needs the concrete subclass to be
            // one.
            this.injected = true;
            ((JobAlertEditEntryPoint)this.generatedComponent()).injectJobAlertEditFragment((JobAlertEditFragment)this);
         }

      }
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // Wraps the inflater so inflated views share the fragment's component context.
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
