/*
 * A LinearLayoutManager whose layout pass catches an IndexOutOfBoundsException and reports it to
 * Crashlytics instead of letting it end the app.
 */
package de.quatetra.jana.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {

  public WrapContentLinearLayoutManager(Context context) {
    super(context);
  }

  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    try {
      super.onLayoutChildren(recycler, state);
    } catch (IndexOutOfBoundsException e) {
      // The exception is only logged; the interrupted layout pass is not retried here.
      Crashlytics.logException(e);
    }
  }
}
