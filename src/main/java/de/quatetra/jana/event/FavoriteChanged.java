package de.quatetra.jana.event;

import de.quatetra.jana.JobState;

/**
 * Posted on EventBus when a job is marked or unmarked as favourite.
 */
public class FavoriteChanged {
    private final long jobId;
    private final boolean favorite;

    public FavoriteChanged(long jobId, boolean favorite) {
        this.jobId = jobId;
        this.favorite = favorite;
    }

    /** The job id as the search result carries it. */
    public String getJobId() {
        return Long.toString(jobId);
    }

    /** An unmarked favourite is still a read job. */
    public JobState getState() {
        return favorite ? JobState.FAV : JobState.READ;
    }
}
