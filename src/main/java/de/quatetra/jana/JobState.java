package de.quatetra.jana;

/**
 * State of a job for the user. The ordinal is what Djob.state stores, so the order is fixed: 0 NONE,
 * 1 FAV, 2 READ (the app's migration takes the rows with state 1 as favourites).
 */
public enum JobState {
    NONE, FAV, READ
}
