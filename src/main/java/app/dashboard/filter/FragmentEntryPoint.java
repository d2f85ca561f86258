package app.dashboard.filter;

/**
 * InjectableFragment casts the result of generatedComponent() to this for LocationFilterFragment injection.
 */
public interface FragmentEntryPoint {
    void injectLocationFragment(LocationFilterFragment fragment);
}
