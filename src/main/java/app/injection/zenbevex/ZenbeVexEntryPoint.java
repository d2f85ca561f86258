package app.injection.zenbevex;

import com.quatetra.core.ui.zenbevex.ZenbeVexFragment;

/**
 * InjectableZenbeVexFragment casts the result of g() to this for ZenbeVexFragment injection.
 */
public interface ZenbeVexEntryPoint {
    void injectZenbeVexFragment(ZenbeVexFragment fragment);
}
