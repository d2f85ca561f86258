/*
 * Details action with no data, a singleton alongside ShortApply.
 */
package app.details

object ShortApplyIdle : DetailsAction()
