/*
 * Shared listener that logs a line when the in-app review flow fails; the exception itself is
 * neither logged nor rethrown.
 */
package com.galnerex.util;

import com.google.android.play.core.tasks.OnFailureListener;

public final class ReviewRatingFlowFailureListener implements OnFailureListener {
    public static final ReviewRatingFlowFailureListener INSTANCE = new ReviewRatingFlowFailureListener();

    @Override
    public final void onFailure(Exception exception) {
        ReviewRating.log.info("showRateApp addOnFailureListener");
    }
}
