package app.di;

/**
 * Marker parameter of the component constructors (as in Dagger's generated code); always passed as
 * null.
 */
public final class ModuleHolder {
  private ModuleHolder() {}
}
