package app.injection.apply;

import com.quatetra.core.ui.apply.ApplyFragment;

/**
 * InjectableApplyFragment casts the result of g() to this for ApplyFragment injection.
 */
public interface ApplyFragmentEntryPoint {
    void inject(ApplyFragment fragment);
}
