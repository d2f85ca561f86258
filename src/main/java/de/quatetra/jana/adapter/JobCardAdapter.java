/*
 * Binds a list of JobItem objects to RecyclerView cards, one card per item. The title comes from
 * the item and the company, place and date from its job. The view holder looks up the four text
 * views once per inflated card, so binding a recycled card only sets text. setItems swaps the list
 * without notifying the RecyclerView.
 */
package de.quatetra.jana.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.quatetra.app.R;
import de.quatetra.jana.activity.JobItem;

import java.util.List;

/**
 * The cards of the swipe view (NewDetailFragment): title, company, place and date of each job.
 */
public class JobCardAdapter extends RecyclerView.Adapter<JobCardAdapter.CardViewHolder> {
    private List<JobItem> items;
    private String basePath;
    private int totalCount;
    private Activity activity;

    public JobCardAdapter(List<JobItem> items) {
        this.items = items;
    }

    public void setItems(List<JobItem> items) {
        this.items = items;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.classic_item_job_card, parent, false));
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        // Positions index the list last given to the adapter. RecyclerView keeps them below
        // getItemCount.
        JobItem item = items.get(position);
        holder.title.setText(item.title);
        holder.company.setText(item.job.getCompany());
        holder.location.setText(item.job.getLocation());
        holder.date.setText(item.job.getDate());
    }

    @Override
    public int getItemCount() {
        // The count is read straight from the list, so the list must not be null.
        return items.size();
    }

    /**
     * Holds the card's four text views, found once when the card is inflated, so onBindViewHolder
     * only sets text on recycled cards.
     */
    static class CardViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView company;
        final TextView location;
        final TextView date;

        CardViewHolder(View view) {
            super(view);
            // The advertiser view is the one that shows the job's company.
            title = view.findViewById(R.id.lv_title);
            company = view.findViewById(R.id.lv_advertiser);
            location = view.findViewById(R.id.lv_location);
            date = view.findViewById(R.id.lv_date);
        }
    }
}
