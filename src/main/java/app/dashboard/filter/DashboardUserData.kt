/*
 * Carries a nullable user name together with a profile score and a daytime id.
 */
package app.dashboard.filter

data class DashboardUserData(
  val userName: String?,
  val profileScore: Int,
  val daytimeId: Int
)
