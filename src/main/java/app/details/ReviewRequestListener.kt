/*
 * Completion handler for an in-app review info request. On success, and only while the fragment is
 * still added, it starts the review flow and then records in shared preferences that a review was
 * requested.
 */
package app.details

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.quatetra.core.ui.details.DetailsFragment

class ReviewRequestListener(
    private val fragment: DetailsFragment,
    private val reviewManager: ReviewManager
) :
    OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.run { isSuccessful }) {
            fragment.run {
                // requireActivity below throws when the fragment is detached, so a late completion
                // returns quietly instead.
                if (!isAdded) return@run
                with(requireActivity()) {
                    reviewManager.launchReviewFlow(this as Activity, task.result)
                }
                // Remember that the in-app review has been requested
                fragment.viewModel.utilitiesRepository.sharedPreferences.edit()
                    .putBoolean("UtilitiesCallInAppReview", true)
                    .apply()
            }
        }
    }
}
