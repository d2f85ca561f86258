/*
 * A one-method contract: implementers expose cancel() for callers to invoke.
 */
package app.cancellation;

public interface Cancelable {

	void cancel();
}
