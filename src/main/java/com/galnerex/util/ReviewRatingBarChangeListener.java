package com.galnerex.util;

import android.widget.EditText;
import android.widget.RatingBar;

/**
 * Keeps the latest rating and shows the comment box only for ratings 1 to 4 inclusive.
 */
public final class ReviewRatingBarChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final ReviewRating f$0;
    public final EditText f$1;

    public ReviewRatingBarChangeListener(ReviewRating reviewRating, EditText editText) {
        this.f$0 = reviewRating;
        this.f$1 = editText;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float newRating, boolean fromUser) {
        ReviewRating reviewRating = this.f$0;
        EditText editText = this.f$1;
        // fromUser is ignored, so ratings set from code update ratingFinal too.
        reviewRating.ratingFinal = newRating;
        double d = (double) newRating;
        if (d < 1.0d || d > 4.0d) {
            // 8 is View.GONE and 0 is View.VISIBLE.
            editText.setVisibility(8);
        } else {
            editText.setVisibility(0);
        }
    }
}
