package com.galnerex.util;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.galnerex.model.AppData;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Objects;

/**
 * "Ask later" button: it marks the review as postponed and raises the count at which to ask next.
 */
public final class ReviewRatingAskLaterClickListener implements View.OnClickListener {
    public final ReviewRating f$0;
    public final AlertDialog f$1;

    public ReviewRatingAskLaterClickListener(ReviewRating reviewRating, AlertDialog alertDialog) {
        this.f$0 = reviewRating;
        this.f$1 = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        ReviewRating reviewRating = this.f$0;
        AlertDialog alertDialog = this.f$1;
        Objects.requireNonNull(reviewRating);
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", true);
        FirebaseAnalytics.getInstance(reviewRating.activity).logEvent("vote_dialog_ask_later", bundle);
        // State 2 differs from the 1 stored after a rating or review.
        AppData.reviewState = 2;
        reviewRating.settingsService.insertOrUpdate("REVIEW_STATE", "2");
        // The threshold grows by 100 on each postponement, for example 300 becomes 400. The new
        // value is kept in AppData and stored.
        reviewRating.settingsService.insertOrUpdate("NEXT_REVIEW_COUNT", String.valueOf(AppData.nextreviewcount += 100));
        alertDialog.dismiss();
    }
}
