/*
 * Handles the result of asking the review manager for review info. On success it stores
 * REVIEW_STATE as 1 and launches the in-app review flow, attaching the shared logging listeners
 * for completion and failure. On failure it opens the app's store page in a custom tab instead,
 * styled with the login text color and white.
 */
package com.galnerex.util;

import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import com.galnerex.R;
import com.galnerex.activity.LoginActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class ReviewRatingRequestCompleteListener implements OnCompleteListener<ReviewInfo> {
    public final ReviewRating reviewRating;

    public ReviewRatingRequestCompleteListener(ReviewRating reviewRating) {
        this.reviewRating = reviewRating;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        Objects.requireNonNull(reviewRating);
        if (task.isSuccessful()) {
            ReviewRating.log.info("showRateApp Successful");
            // REVIEW_STATE is saved before the flow launches, so it stays 1 even if the flow later
            // fails.
            reviewRating.settingsService.insertOrUpdate("REVIEW_STATE", "1");
            ReviewInfo reviewInfo = task.getResult();
            ReviewManager reviewManager = reviewRating.reviewManager;
            Objects.requireNonNull(reviewManager);
            // Launch the in-app review flow and listen for its result
            Task flowTask = reviewManager.launchReviewFlow(reviewRating.activity, reviewInfo);
            Objects.requireNonNull(flowTask);
            // Both listeners run on the main-thread executor, so their logging happens on the UI
            // thread.
            Executor executor = TaskExecutors.MAIN_THREAD;
            flowTask.addOnCompleteListener(executor, ReviewRatingFlowCompleteListener.INSTANCE);
            flowTask.addOnFailureListener(executor, ReviewRatingFlowFailureListener.INSTANCE);
            return;
        }
        ReviewRating.log.info("showRateApp Failed -> showRateAppFallbackDialog");
        // The toolbar colors come from resources fetched through LoginActivity, and the tab shows
        // the page title and a share menu item.
        new CustomTabsIntent.Builder().addDefaultShareMenuItem().setToolbarColor(LoginActivity.getStringResources().getColor(R.color.login_text_color)).setSecondaryToolbarColor(LoginActivity.getStringResources().getColor(R.color.White)).setShowTitle(true).build().launchUrl(reviewRating.activity, Uri.parse("https://play.google.com/store/apps/details?id=com.galnerex"));
    }
}
