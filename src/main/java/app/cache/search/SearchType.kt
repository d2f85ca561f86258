/*
 * Lists the two kinds of saved search stored in DbSearch.
 */
package app.cache.search

enum class SearchType() {
    JOB_ALERT,
    CACHED_SEARCH
}
