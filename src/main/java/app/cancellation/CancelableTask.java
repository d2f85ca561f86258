/*
 * Abstract task holding an enabled flag and a copy-on-write list of Cancelable listeners;
 * cancelAll iterates a snapshot, calling cancel on each listener in list order.
 */
package app.cancellation;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class CancelableTask{

	public boolean enabled;
	public CopyOnWriteArrayList<Cancelable> listeners = new CopyOnWriteArrayList<>();

	public CancelableTask(boolean enabled) {
		this.enabled = enabled;
	}

	public abstract void execute();

	public final void cancelAll() {
		for (Cancelable cancelable : listeners) {
			cancelable.cancel();
		}
	}

}
