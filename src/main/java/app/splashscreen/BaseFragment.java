/*
 * Sets up injection for the splash screen fragment with Hilt's FragmentComponentManager and
 * SplashscreenEntryPoint. On attach, injectIfNecessary wraps the host context once and injects
 * members. generatedComponent creates the component manager lazily. The wrapped context becomes
 * the fragment's getContext and backs its layout inflater, so the fragment's component is
 * reachable from both.
 */
package app.splashscreen;

import app.migration.CoroutineUtils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.quatetra.core.ui.splashscreen.SplashscreenFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Fragment base that injects members on attach. Only SplashscreenFragment may extend it, because
 * injection casts this to that type.
 */
public abstract class BaseFragment extends Fragment implements GeneratedComponentManager<Object> {
   public final Object componentLock = new Object();
   public volatile FragmentComponentManager componentManager;
   public boolean injected;
   public ContextWrapper componentContext;

   public BaseFragment() {
      this.injected = false;
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper context = this.componentContext;
      boolean sameActivity;
      // No wrapper yet means a first attach. With a wrapper, the activity found through it must
      // equal the new one, so a fragment kept across a change to another activity fails here.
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
      // AndroidX's onAttach(Context) also calls onAttach(Activity) when it has a host activity, so
      // this runs after injection is already done and leaves everything unchanged.
      this.injectIfNecessary();
   }

   public final void injectIfNecessary() {
      if (this.componentContext == null) {
         // The unwrapped context comes from super.getContext, because this class's getContext
         // returns the wrapper, which is not yet built.
         Context context = super.getContext();
         this.componentContext = FragmentComponentManager.createContextWrapper(context, this);
         // Members are injected only on the first attach.
         if (!this.injected) {
            this.injected = true;
            ((SplashscreenEntryPoint)this.generatedComponent()).injectSplashscreenFragment((SplashscreenFragment)this);
         }

      }
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public final Object generatedComponent() {
      if (this.componentManager == null) {
         // The second null check inside the lock, together with the volatile field, keeps the
         // manager to one instance per fragment.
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
      // This stays null until onAttach has run.
      return this.componentContext;
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return CoroutineUtils.createFactory(this);
   }

   /**
    * Here injected keeps its default false, so injection on the first attach works as it does with
    * the no-argument constructor.
    */
   public BaseFragment(int contentLayoutId) {
      super(contentLayoutId);
   }
}
