/*
 * Declares LoadingItem, an empty class with no members or state.
 */
package app.offers.ui

class LoadingItem
