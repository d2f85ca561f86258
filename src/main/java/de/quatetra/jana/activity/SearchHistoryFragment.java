/*
 * Lists the stored search history and reports a tapped entry to the hosting activity. onAttach
 * requires the activity to implement OnSearchHistoryItemClicked and keeps it as the listener until
 * onDetach. onCreateView binds the list, builds the adapter on first use from the app's history
 * and forwards each item click to the listener.
 */
package de.quatetra.jana.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.quatetra.app.R;
import de.quatetra.jana.QuatetraApp;
import de.quatetra.jana.adapter.SearchHistoryAdapter;
import de.quatetra.jana.database.SearchHistoryItem;

import java.util.List;

public class SearchHistoryFragment extends Fragment
{
  @BindView(R.id.search_history_list) ListView searchHistoryList;

  private Unbinder unbinder;
  private OnSearchHistoryItemClicked listener;
  private SearchHistoryAdapter adapter;

  /**
   * Copies the current history into a fixed-size array for the adapter, so entries added to the
   * history later do not show up in this adapter.
   */
  private void setupAdapter()
  {
    List<SearchHistoryItem> items = QuatetraApp.getInstance().getSearchHistory();

    adapter = new SearchHistoryAdapter(getContext(), R.layout.search_history_list_item_new, items.toArray(new SearchHistoryItem[items.size()]));
  }

  @Override public void onResume()
  {
    super.onResume();
    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.search_history_title);
  }

  @Override public void onStop()
  {
    super.onStop();
  }

  @Override public void onAttach(Context context)
  {
    super.onAttach(context);

    if (!(context instanceof OnSearchHistoryItemClicked))
    {
      throw new RuntimeException(context.toString() + " must implement OnSearchHistoryItemClicked");
    }
    listener = (OnSearchHistoryItemClicked) context;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_search_history_new, container, false);
    unbinder = ButterKnife.bind(this, view);

    // The adapter survives view recreation, so returning from the back stack reuses the history
    // captured the first time instead of reloading it.
    if (adapter == null)
    {
      setupAdapter();
    }

    searchHistoryList.setAdapter(adapter);
    searchHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // After onDetach the listener is null and clicks are dropped.
        if (listener != null)
        {
          // The position indexes the adapter's array, so it maps straight to the history item
          // shown in that row.
          SearchHistoryItem item = (SearchHistoryItem) adapter.getItem(position);
          listener.onItemClicked(item);
        }
      }
    });

    return view;
  }

  @Override public void onDestroyView()
  {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override public void onDetach()
  {
    super.onDetach();
    listener = null;
  }

  public interface OnSearchHistoryItemClicked
  {
    void onItemClicked(SearchHistoryItem item);
  }
}
