// Stand-in for Play's in-app review: the Play Store that shows the review can't be had here. A
// request is granted and a launched flow completes, as Play's does whether or not a review is left.
package com.google.android.play.core.review

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object ReviewManagerFactory {
    fun create(context: Context) = ReviewManager()
}

class ReviewManager {
    fun requestReviewFlow(): Task<ReviewInfo> = Tasks.forResult(ReviewInfo())

    /**
     * Ignores its arguments and shows nothing; Play's opens the review over the activity.
     */
    fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void> = Tasks.forResult(null)
}

class ReviewInfo
