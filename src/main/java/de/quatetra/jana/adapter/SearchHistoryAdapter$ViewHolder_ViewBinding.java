/*
 * Finds the search history row's text view by id and stores it in the holder's text field on
 * construction; unbind() clears that field and the target, and a second call throws
 * IllegalStateException.
 */
package de.quatetra.jana.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import de.quatetra.app.R;

public class SearchHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchHistoryAdapter.ViewHolder target;

  public SearchHistoryAdapter$ViewHolder_ViewBinding(SearchHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.text = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.searchHistoryItemTextView, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchHistoryAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.text = null;
  }
}
