package de.quatetra.jana;

/**
 * Told when a list has been scrolled to its end.
 */
public interface LoadMoreListener {
    void onLoadMore();
}
