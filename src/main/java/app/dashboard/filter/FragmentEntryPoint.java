package app.dashboard.filter;

/**
 * InjectableFragment casts the result of g() to this for LocationFilterFragment injection.
 */
public interface FragmentEntryPoint {
    void inject(LocationFilterFragment fragment);
}
