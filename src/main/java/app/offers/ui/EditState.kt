/*
 * Names three editing states as plain constants, with no data or behaviour attached.
 */
package app.offers.ui

enum class EditState {
    NONE, EMPTY, EDIT
}
