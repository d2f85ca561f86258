/*
 * A ZenbeVexEvent carrying a search id; equality compares that id.
 */
package app.injection.zenbevex

data class ZenbeVexShowResults(val searchId: Long) : ZenbeVexEvent()
