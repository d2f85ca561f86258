/*
 * Binds the history ListView of a SearchHistoryFragment by resource id and clears it on unbind();
 * a second unbind() throws because the fragment reference is dropped first.
 */
package de.quatetra.jana.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import de.quatetra.app.R;

public class SearchHistoryFragment_ViewBinding implements Unbinder
{
  private SearchHistoryFragment fragment;

  public SearchHistoryFragment_ViewBinding(SearchHistoryFragment fragment, View source)
  {
    this.fragment = fragment;

    // Fails with an exception if the id is missing or the view is not a ListView.
    fragment.searchHistoryList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.search_history_list, "field 'searchHistoryList'", ListView.class);
  }

  @Override public void unbind()
  {
    SearchHistoryFragment fragment = this.fragment;
    if (fragment == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.searchHistoryList = null;
  }
}
