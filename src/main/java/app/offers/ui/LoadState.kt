/*
 * Enumerates three load states: none, loading and error, carrying no data.
 */
package app.offers.ui

enum class LoadState {
    NONE, LOADING, ERROR
}
