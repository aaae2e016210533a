/*
 * Records every rating change on the review object and shows the text field only for ratings from
 * 1 to 4.
 */
package com.galnerex.util;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

public final class ReviewRatingBarChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final ReviewRating reviewRating;
    public final EditText editText;

    public ReviewRatingBarChangeListener(ReviewRating reviewRating, EditText editText) {
        this.reviewRating = reviewRating;
        this.editText = editText;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float newRating, boolean fromUser) {
        reviewRating.ratingFinal = newRating;
        // Both bounds are inclusive: 1 and 4 show the field, while 0.5, 4.5 and 5 hide it.
        if (newRating < 1 || newRating > 4) {
            editText.setVisibility(View.GONE);
        } else {
            editText.setVisibility(View.VISIBLE);
        }
    }
}
