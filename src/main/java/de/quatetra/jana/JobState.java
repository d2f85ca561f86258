package de.quatetra.jana;

/**
 * State of a job for the user. The ordinal is what Djob.state stores, so the order is fixed: 0 NONE,
 * 1 READ, 2 FAV.
 */
public enum JobState {
    NONE, READ, FAV
}
