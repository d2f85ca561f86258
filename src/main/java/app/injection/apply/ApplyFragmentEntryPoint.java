package app.injection.apply;

import com.quatetra.core.ui.apply.ApplyFragment;

/**
 * InjectableApplyFragment casts the result of generatedComponent() to this for ApplyFragment injection.
 */
public interface ApplyFragmentEntryPoint {
    void injectApplyFragment(ApplyFragment fragment);
}
