/*
 * Shared listener that only logs when the in-app review flow finishes; it never reads the task
 * result, so success and failure log the same line.
 */
package com.galnerex.util;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public final class ReviewRatingFlowCompleteListener implements OnCompleteListener {
    public static final ReviewRatingFlowCompleteListener INSTANCE = new ReviewRatingFlowCompleteListener();

    @Override
    public final void onComplete(Task task) {
        ReviewRating.log.info("showRateApp addOnCompleteListener");
    }
}
