/*
 * Turns stored search history items into list rows whose single text line gives the searched job
 * name and place, and reports each item's own id as a stable row id. getView() inflates a row on
 * first use and keeps its holder in the view's tag, then reads the holder back from the tag when
 * the row is recycled.
 */
package de.quatetra.jana.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.quatetra.app.R;
import de.quatetra.jana.database.SearchHistoryItem;

import java.util.Collections;
import java.util.Map;

public class SearchHistoryAdapter extends ArrayAdapter<SearchHistoryItem>{
    public SearchHistoryAdapter(Context context, int resource, SearchHistoryItem[] items) {
        super(context, resource, items);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        // Stable ids rely on each item's getId() staying the same while the array is shown.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        final SearchHistoryItem item = getItem(position);

        // Reuse an existing ViewHolder, if we have one.
        ViewHolder viewHolder;
        if ((rowView == null)) {

            rowView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_history_list_item_new, parent, false);
            viewHolder = new ViewHolder(rowView);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        Map<String, String> searchParams = item.getSearchParams();
        // A missing parameter map is treated as an empty one, so the defaults below apply.
        if (searchParams == null) {
            searchParams = Collections.emptyMap();
        }
        String distanceValue = searchParams.get("jw_ort_distance");
        String what;
        // Example: no parameters give "Alles, überall in Deutschland", and jobname "Koch" with
        // jobort "Berlin" gives "Koch, Berlin"; only a null place takes the default, so an empty
        // one leaves the text ending in ", ".
        if (searchParams.get("jw_jobname") == null || searchParams.get("jw_jobname").isEmpty()) {
            what = "Alles";
        } else {
            what = searchParams.get("jw_jobname");
        }

        String where;
        if (searchParams.get("jw_jobort") == null) {
            where = what + ", überall in Deutschland";
        } else {
            where = what + ", " + searchParams.get("jw_jobort");
        }
        viewHolder.text.setText(where);

        return rowView;
    }

    static class ViewHolder {
        @BindView(R.id.searchHistoryItemTextView)
        TextView text;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
