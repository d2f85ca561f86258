package de.quatetra.jana.activity;

import de.quatetra.jana.network.response.SearchResult;

/**
 * One card of the swipe view: a job and the title shown on it.
 */
public class JobItem {
    public final SearchResult.Job job;
    public final String title;

    public JobItem(SearchResult.Job job, String title) {
        this.job = job;
        this.title = title;
    }
}
