/*
 * List modes: plain browsing, multi-selection, and editing a single alert.
 */
package app.injection.zenbevex

enum class ZenbeVexMode {
    BASIC,
    SELECTED,
    EDIT
}
