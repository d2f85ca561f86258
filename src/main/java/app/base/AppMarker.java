/*
 * Declares an empty public class that holds no state and no behaviour.
 */
package app.base;

public class AppMarker {
}
