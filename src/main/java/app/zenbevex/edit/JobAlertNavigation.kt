/*
 * Sealed root for navigation events, letting a when over them be exhaustive.
 */
package app.zenbevex.edit

sealed class JobAlertNavigation{

}
