/*
 * Parcelable wrapper around an IResultReceiver binder. Writing it to a Parcel lazily creates a
 * local stub whose send forwards to onReceiveResult. Reading it back yields a receiver for that
 * binder, used directly in the same process or through a proxy otherwise. Subclasses override the
 * empty onReceiveResult to handle results.
 */
package app.resultreceiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.IResultReceiver;

@SuppressLint("BanParcelableUsage")
public class ResultReceiver implements Parcelable {
	public class ResultReceiverStub extends IResultReceiver.Stub {
		@Override
		public void send(int resultCode, Bundle resultData) {
			onReceiveResult(resultCode, resultData);
		}
	}

	public ResultReceiver(Parcel source) {
		IBinder binder = source.readStrongBinder();
		// A null binder in the parcel leaves receiver null, so a later writeToParcel on this copy
		// creates a fresh local stub.
		if (binder == null) {
			receiver = null;
		} else {
			// same-process binders are used directly, remote ones through a proxy
			IInterface local = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
			receiver = local instanceof IResultReceiver ? (IResultReceiver) local : IResultReceiver.Stub.asInterface(binder);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Locking on this keeps concurrent writes from creating two different stubs for one
		// receiver.
		synchronized (this) {
			if (receiver == null)
				receiver = new ResultReceiverStub();
			dest.writeStrongBinder(receiver.asBinder());
		}
	}

	public static final Parcelable.Creator<ResultReceiver> CREATOR = new Parcelable.Creator<ResultReceiver>() {
		public ResultReceiver createFromParcel(Parcel in) {
			return new ResultReceiver(in);
		}

		public ResultReceiver[] newArray(int size) {
			return new ResultReceiver[size];
		}
	};

	public void onReceiveResult(int resultCode, Bundle resultData){
	}

	public IResultReceiver receiver;
}
