/*
 * Pairs the horizontal and vertical offer data that make up one dashboard state.
 */
package app.dashboard.filter

data class DashboardState(
  val horizontal: OffersData,
  val vertical: OffersData
)
