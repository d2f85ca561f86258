/*
 * Four constants naming the kinds of search suggestion lists.
 */
package app.dashboard.filter

enum class SearchSuggestionType {
    SUGGESTIONS,
    LAST_SEARCH_NEW,
    LATEST,
    POPULAR
}
