/*
 * Feeds a RecyclerView with job search results: a progress row before any result exists, a single
 * empty row for a result without jobs, and otherwise an optional header row ahead of the job rows.
 * updateResult() stores the search result, restores each job's saved state from the local database
 * and adds the jobs. A scroll listener registered in the constructor asks for the next page near
 * the end and sets loading, which finishLoading() clears once a page or an error arrives. Wherever
 * an adapter position becomes a jobs index, the header offset (one when hasExpansionHeader() is
 * true) is subtracted, and getItemViewType() and onCreateViewHolder() share the codes 0 progress,
 * 1 job, 2 header and 3 empty.
 */
package de.quatetra.jana.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.quatetra.app.R;
import de.quatetra.jana.JobState;
import de.quatetra.jana.QuatetraApp;
import de.quatetra.jana.LoadMoreListener;
import de.quatetra.jana.activity.JobListFragment;
import de.quatetra.jana.database.Djob;
import de.quatetra.jana.network.response.SearchResult;

import com.orhanobut.logger.Logger;
import com.orm.SugarRecord;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class JobListAdapter extends RecyclerView.Adapter {

    private List<SearchResult.Job> jobs = new LinkedList<>();
    /**
     * How many rows before the end of the list a further page is requested.
     */
    private int loadThreshold = 5;
    private int lastVisiblePosition;
    private int firstVisiblePosition;
    /**
     * Starts true, so no page is requested until the first updateResult() or showLoadError() calls
     * finishLoading(); it is set again whenever a page is requested, which stops repeated scroll
     * events from requesting the same page twice.
     */
    private boolean loading = true;
    private JobListFragment fragment;

    private JobListFragment.OnJoblistListener itemClickListener;
    private LoadMoreListener loadMoreListener;
    private SearchResult searchResult;
    private String searchMode;

    public JobListAdapter(RecyclerView recyclerView, JobListFragment.OnJoblistListener itemClickListener, String searchMode, JobListFragment jobListFragment) {
        this.fragment = jobListFragment;
        this.searchMode = searchMode;
        this.itemClickListener = itemClickListener;
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Acts only when the item count is a multiple of 20 or leaves a remainder of 19,
                // e.g. 40 or 39 items but not 41.
                if (layoutManager.getItemCount() % 20 == 0 || layoutManager.getItemCount() % 20 > 18) {
                    super.onScrolled(recyclerView, dx, dy);

                    // do nothing on scroll top
                    if (dy < 0)
                        return;

                    // firstVisiblePosition holds the total item count here, not a position.
                    firstVisiblePosition = layoutManager.getItemCount();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    // Example: 40 items with row 35 last visible gives 40 <= 35 + 5, so a page is
                    // requested unless one is pending or all totalCount jobs are already held;
                    // before any result getTotalCount() is -1 and never equals the list size.
                    if (!loading && firstVisiblePosition <= (lastVisiblePosition + loadThreshold) && getTotalCount() != JobListAdapter.this.jobs.size()) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }

                }
            }

        });

    }

    public List<SearchResult.Job> getJobs() {
        return jobs;
    }

    public SearchResult getSearchResult() {
        return searchResult;
    }

    public int getTotalCount() {
        // -1 marks that no search result has arrived yet.
        if (searchResult == null)
            return -1;

        return searchResult.getTotalCount();
    }

    /**
     * The job shown at this adapter position; the header row, when shown, comes first.
     */
    public SearchResult.Job getJobAt(int adapterPosition) {
        return jobs.get(adapterPosition - (hasExpansionHeader() ? 1 : 0));
    }

    public void removeJob(int adapterPosition) {
        // The header row is subtracted to get the jobs index; the range change afterwards makes
        // the rows below rebind, so their stored positions move down by one.
        jobs.remove(adapterPosition - (hasExpansionHeader() ? 1 : 0));
        notifyItemRemoved(adapterPosition);
        notifyItemRangeChanged(adapterPosition, jobs.size());
    }

    public void finishLoading() {
        loading = false;
    }

    /** A page could not be loaded: the list stops waiting and shows what it has, or its empty row. */
    public void showLoadError() {
        // An empty result replaces a missing one so getItemCount() shows the empty row instead of
        // the progress row.
        if (searchResult == null) {
            searchResult = SearchResult.emptySearchResult();
        }
        finishLoading();
        notifyDataSetChanged();
    }

    public void updateResult(SearchResult result, boolean loadMore) {
        // With loadMore true the held jobs are cleared first and the new result replaces them;
        // with false its jobs are appended to the existing ones.
        if (loadMore) {
            jobs.clear();
            notifyDataSetChanged();
        }
        searchResult = result;
        if (result != null) {
            for (SearchResult.Job job : result.getJobs()) {

                // The job id must parse as an int or NumberFormatException escapes; a stored state
                // is copied only when it is a valid JobState ordinal.
                Djob djob = SugarRecord.findById(Djob.class, Integer.parseInt(job.getId()));
                if (djob != null) {
                    if (djob.state < JobState.values().length && djob.state > -1)
                        job.state = JobState.values()[djob.state];
                }

                jobs.add(job);
                notifyItemInserted(jobs.size());
            }
        } else {
            // Only the local variable is replaced: searchResult stays null, while the totalCount
            // check below still has a result to read.
            result = SearchResult.emptySearchResult();
        }

        // A zero total redraws every row so the empty row replaces whatever was shown.
        if (result.getTotalCount() == 0) {
            notifyDataSetChanged();
        }

        finishLoading();
    }

    @Override
    public int getItemCount() {
        // No result yet gives one progress row, and a result without jobs gives one empty row.
        if (isEmptyWithoutResult())
            return 1;

        if (isEmptyWithResult())
            return 1;

        return (hasExpansionHeader() ? 1 : 0) + jobs.size();
    }

    private boolean hasExpansionHeader() {
        if (searchResult == null)
            return false;
        // A null expansion type also counts as a header, since equals(null) is false.
        return !SearchResult.Expansion.None.toString().equals(searchResult.getExpansionType());
    }

    @Override
    public int getItemViewType(int position) {
        int offset = hasExpansionHeader() ? 1 : 0;
        if (isEmptyWithoutResult())
            return 0;
        // The header check runs before the empty check, but isHeaderPosition() needs jobs, so with
        // no jobs position 0 falls through to the empty row.
        if (isHeaderPosition(position))
            return 2;
        if (isEmptyWithResult())
            return 3;
        // A null entry in jobs is drawn as a progress row.
        return jobs.get(position - offset) == null ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof JobViewHolder) {
            int offset = hasExpansionHeader() ? 1 : 0;
            final SearchResult.Job job = jobs.get(position - offset);
            JobViewHolder jobViewHolder = (JobViewHolder) holder;
            jobViewHolder.job = job;
            // The row's click listener reads this stored position, and the long-click listener
            // below keeps the same position until the row is bound again.
            jobViewHolder.position = position;

            jobViewHolder.title.setText(job.getTitle());
            jobViewHolder.company.setText(job.getCompany());
            jobViewHolder.location.setText(job.getLocation());
            jobViewHolder.date.setText(job.getDate());

            jobViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    fragment.onSwipeDelete(position);
                    return true;
                }
            });

            // A missing or empty logo URL draws initials instead; otherwise the placeholder views
            // are hidden, since a recycled row may still show them.
            if (job.getLogoUrl() == null || job.getLogoUrl().isEmpty() || job.getLogoUrl().equals("")) {
                bindLogoPlaceholder(jobViewHolder, job);
            } else {
                jobViewHolder.iconContainer.setVisibility(View.GONE);
                jobViewHolder.iconText.setVisibility(View.GONE);
                // via URL

                Glide.with(fragment).load(job.getLogoUrl()).into(jobViewHolder.logo);
                String jobmarket = QuatetraApp.getInstance().getJobMarket();
                // in this job market one known logo URL is hidden unless the company matches
                if ("CH_0000381".equals(jobmarket)) {
                    if ("http://www.logos.example/resources/logo/659/33659/499/001059499/440/210_4_160x80.gif".equals(job.getLogoUrl())
                            && !"Example Employer Inc".equalsIgnoreCase(job.getCompany())) {
                        jobViewHolder.logo.setVisibility(View.INVISIBLE);
                    } else {
                        jobViewHolder.logo.setVisibility(View.VISIBLE);
                    }
                } else {
                    jobViewHolder.logo.setVisibility(View.VISIBLE);
                }
            }

            // States without a case leave the icon as the previous binding of this recycled row
            // set it; a null state makes the switch throw NullPointerException.
            switch (job.state) {
                case NONE:
                    jobViewHolder.icon.setVisibility(View.VISIBLE);
                    jobViewHolder.icon.setImageResource(R.drawable.iconheart);
                    break;
                case FAV:
                    jobViewHolder.icon.setVisibility(View.VISIBLE);
                    jobViewHolder.icon.setImageResource(R.drawable.iconheartfilled);
                    break;
                case READ:
                    jobViewHolder.icon.setVisibility(View.VISIBLE);
                    jobViewHolder.icon.setImageResource(R.drawable.iconheart);
                    break;
                default:
                    break;
            }

        } else if (holder instanceof HeaderViewHolder) {
            Logger.d("header view with position %d", position);

            HeaderViewHolder header = (HeaderViewHolder) holder;

        } else if (holder instanceof EmptyViewHolder){
            Logger.d("empty view ");
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // These codes must match those returned by getItemViewType(); any other code throws.
        switch (viewType) {
            case 0:
                View progress = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress, parent, false);
                vh = new ProgressViewHolder(progress);
                break;
            case 1:
                View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.joblistitem, parent, false);
                vh = new JobViewHolder(listItem);
                break;
            case 2:
                View header =  LayoutInflater.from(parent.getContext()).inflate(R.layout.joblistheader, parent, false);
                vh = new HeaderViewHolder(header);
                break;
            case 3:
                int layoutId;
                // searchMode picks the empty layout and must not be null here.
                if (searchMode.equals("SUBSCRIBED_SEARCH")){
                    layoutId = R.layout.joblistnewempty;
                } else {
                    layoutId = R.layout.joblistempty;
                }
                View empty = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                vh = new EmptyViewHolder(empty);
                break;
            default:
                throw new RuntimeException("Unknown ViewType: " + viewType);
        }
        return vh;
    }

    private boolean isEmptyWithoutResult() {
        return jobs.size() == 0 && searchResult == null;
    }

    private boolean isEmptyWithResult() {
        return jobs.size() == 0 && searchResult != null;
    }

    private boolean isHeaderPosition(int position) {
        // The header takes position 0 only when there is at least one job.
        return position == 0 && jobs.size() > 0 && hasExpansionHeader();
    }

    // shows the company's initials on a randomly coloured circle instead of a logo
    private void bindLogoPlaceholder(JobViewHolder jobViewHolder, SearchResult.Job job) {
        jobViewHolder.logo.setVisibility(View.INVISIBLE);
        // company must not be null.
        String company = job.getCompany();
        // 10000 stands for a missing separator
        int dashIndex = company.contains("-") ? company.indexOf("-") : 10000;
        int spaceIndex = company.contains(" ") ? company.indexOf(" ") : 10000;
        String text;
        // The two indexes are equal only when both separators are missing. Example: "Acme Corp"
        // has a space at 4 and no dash, so secondWord is " Corp" and the text is "AC"; "Acme" has
        // neither, so both are 10000 and the first two letters "AC" are used; an empty name gives
        // empty text.
        if (spaceIndex != dashIndex) {
            String secondWord = "";
            if (dashIndex < spaceIndex) {
                secondWord = company.substring(dashIndex);
            }
            if (spaceIndex < dashIndex) {
                secondWord = company.substring(spaceIndex);
            }
            // secondWord starts with the separator, so index 1 is the letter after it. Without a
            // character after the separator only the first letter is shown.
            text = company.substring(0, 1).toUpperCase() + (secondWord.length() > 1 ? secondWord.substring(1, 2).toUpperCase() : "");
        } else {
            text = company.substring(0, Math.min(2, company.length())).toUpperCase();
        }

        jobViewHolder.iconText.setText(text);

        // A new random colour is picked on every bind, so a row's circle can change colour each
        // time it is rebound.
        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        jobViewHolder.iconCircle.setColorFilter(color);
        jobViewHolder.iconContainer.setVisibility(View.VISIBLE);
        jobViewHolder.iconText.setVisibility(View.VISIBLE);
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.expansionText)
        TextView expansionText;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The expansion text starts hidden whenever a header row is created.
            expansionText.setVisibility(View.GONE);
        }
    }

    class JobViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.lv_title)
        TextView title;
        @BindView(R.id.lv_advertiser)
        TextView company;
        @BindView(R.id.lv_location)
        TextView location;
        @BindView(R.id.lv_date)
        TextView date;
        @BindView(R.id.lv_icon)
        ImageView icon;
        @BindView(R.id.iv_logo)
        ImageView logo;
        @BindView(R.id.anzeigenTyp)
        TextView produktType;
        @BindView(R.id.icon_container)
        RelativeLayout iconContainer;
        @BindView(R.id.icon_text)
        TextView iconText;
        @BindView(R.id.icon_circle)
        ImageView iconCircle;

        SearchResult.Job job;
        int position;
        /**
         * Holds the same view as the inherited itemView field.
         */
        public View itemView;

        private JobViewHolder(final View itemView) {
            super(itemView);
            this.itemView = itemView;

            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Uses the position stored by onBindViewHolder() minus the header row, and
                    // hands over the whole jobs list with the result's total and base path, so
                    // searchResult must be set when a row is clicked.
                    int offset = hasExpansionHeader() ? 1 : 0;
                    itemClickListener.onJobsLoaded(jobs,position - offset, searchResult.getTotalCount(),searchResult.getBasePath());
                }
            });
        }
    }

    /**
     * Used for type 0 rows; it needs no view lookups.
     */
    private static class ProgressViewHolder extends RecyclerView.ViewHolder {

        ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }
}
