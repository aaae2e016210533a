/*
 * Handles the rating dialog's ask-later button. It logs an analytics event, marks the review state
 * as 2 and pushes the next review threshold 100 further, storing both values in settings, and then
 * closes the dialog.
 */
package com.galnerex.util;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.galnerex.model.AppData;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Objects;

public final class ReviewRatingAskLaterClickListener implements View.OnClickListener {
    public final ReviewRating reviewRating;
    public final AlertDialog alertDialog;

    public ReviewRatingAskLaterClickListener(ReviewRating reviewRating, AlertDialog alertDialog) {
        this.reviewRating = reviewRating;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(reviewRating);
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", true);
        FirebaseAnalytics.getInstance(reviewRating.activity).logEvent("vote_dialog_ask_later", bundle);
        AppData.reviewState = 2;
        reviewRating.settingsService.insertOrUpdate("REVIEW_STATE", "2");
        // The += updates AppData.nextreviewcount before it is saved, so memory and settings agree;
        // for example, 300 becomes 400 and "400" is stored.
        reviewRating.settingsService.insertOrUpdate("NEXT_REVIEW_COUNT", String.valueOf(AppData.nextreviewcount += 100));
        alertDialog.dismiss();
    }
}
