/*
 * Reads the rating that ReviewRatingBarChangeListener keeps in ratingFinal and, on submit, picks
 * one of three outcomes. Above 4, it records the review as done and hands over to
 * ReviewRating.showRateApp. From 1 to 4, it needs a comment, then records the review as done and
 * thanks the user. Below 1, it asks the user to rate first. Both accepted paths then store a
 * Survey with the comment text and the rating. REVIEW_STATE is written as "1" through
 * settingsService and mirrored in AppData.reviewState.
 */
package com.galnerex.util;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galnerex.R;
import com.galnerex.activity.LoginActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.Survey;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Date;
import java.util.Objects;

/**
 * Submit button of the rating dialog; the outcome depends on ratingFinal.
 */
public final class ReviewRatingConfirmClickListener implements View.OnClickListener {
    public final ReviewRating reviewRating;
    /**
     * This is the comment box that the rating bar listener shows or hides. Its text is read for
     * the Survey even when the box is hidden.
     */
    public final EditText editText;
    public final AlertDialog alertDialog;

    public ReviewRatingConfirmClickListener(ReviewRating reviewRating, EditText editText, AlertDialog alertDialog) {
        this.reviewRating = reviewRating;
        this.editText = editText;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(reviewRating);
        try {
            float ratingValue = reviewRating.ratingFinal;
            // A rating below 1, including 0 when nothing was chosen, shows the evaluate hint,
            // closes the dialog and stores no survey.
            if (ratingValue >= 1) {
                // Ratings from 1 to 4 inclusive need a written comment. Anything above 4, such as
                // 4.5, goes to the store review.
                if (ratingValue < 1.0f || ratingValue > 4.0f) {
                    if (ratingValue > 4) {
                        alertDialog.dismiss();
                        AppData.reviewState = 1;
                        reviewRating.settingsService.insertOrUpdate("REVIEW_STATE", "1");
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("state", true);
                        FirebaseAnalytics.getInstance(reviewRating.activity).logEvent("vote_dialog_go_btn", bundle);
                        reviewRating.showRateApp();
                    }
                } else if (editText.length() > 0) {
                    AppData.reviewState = 1;
                    reviewRating.settingsService.insertOrUpdate("REVIEW_STATE", "1");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("state", true);
                    FirebaseAnalytics.getInstance(reviewRating.activity).logEvent("vote_dialog_comment_btn", bundle);
                    Toast.makeText(reviewRating.activity, LoginActivity.getStringResources().getString(R.string.review_message_send), Toast.LENGTH_LONG).show();
                    alertDialog.dismiss();
                } else {
                    Toast.makeText(reviewRating.activity, LoginActivity.getStringResources().getString(R.string.review_message_not), Toast.LENGTH_LONG).show();
                    // Returning here leaves the dialog open and stores nothing, so the user can
                    // type a comment and press again.
                    return;
                }
                // This runs for every rating of 1 or more, unless the submission was rejected for an
                // empty comment.
                reviewRating.surveyService.insert(new Survey(-1, editText.getText().toString(), String.valueOf(reviewRating.ratingFinal), "true", new Date(System.currentTimeMillis()).toString()));
                // Returning here keeps the evaluate hint below from showing. The Survey just
                // inserted keeps the rating as text, for example "4.5", together with whatever the
                // comment box holds, even when that box was hidden.
                return;
            }
            Toast.makeText(reviewRating.activity, LoginActivity.getStringResources().getString(R.string.review_message_evaluate), Toast.LENGTH_LONG).show();
            alertDialog.dismiss();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
