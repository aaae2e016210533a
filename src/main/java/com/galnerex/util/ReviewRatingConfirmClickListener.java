package com.galnerex.util;

import android.app.AlertDialog;
import android.content.Context;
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
    public final ReviewRating f$0;
    public final EditText f$1;
    public final AlertDialog f$2;

    public ReviewRatingConfirmClickListener(ReviewRating reviewRating, EditText editText, AlertDialog alertDialog) {
        this.f$0 = reviewRating;
        this.f$1 = editText;
        this.f$2 = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        ReviewRating reviewRating = this.f$0;
        EditText editText = this.f$1;
        AlertDialog alertDialog = this.f$2;
        Objects.requireNonNull(reviewRating);
        try {
            float ratingValue = reviewRating.ratingFinal;
            // A rating below 1, including 0 when nothing was chosen, shows the evaluate hint,
            // closes the dialog and stores no survey.
            if (((double) ratingValue) >= 1.0d) {
                // Ratings from 1 to 4 inclusive need a written comment. Anything above 4, such as
                // 4.5, goes to the store review.
                if (ratingValue < 1.0f || ratingValue > 4.0f) {
                    if (((double) ratingValue) > 4.0d) {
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
                    Context context = reviewRating.activity;
                    // 1 is Toast.LENGTH_LONG.
                    Toast.makeText(context, LoginActivity.getStringResources().getString(R.string.review_message_send), 1).show();
                    alertDialog.dismiss();
                } else {
                    Context context = reviewRating.activity;
                    Toast.makeText(context, LoginActivity.getStringResources().getString(R.string.review_message_not), 1).show();
                    return;
                }
                // This runs for every rating of 1 or more, unless the submission was rejected for an
                // empty comment.
                reviewRating.surveyService.insert(new Survey(-1, editText.getText().toString(), String.valueOf(reviewRating.ratingFinal), "true", new Date(System.currentTimeMillis()).toString()));
                return;
            }
            Context context = reviewRating.activity;
            Toast.makeText(context, LoginActivity.getStringResources().getString(R.string.review_message_evaluate), 1).show();
            alertDialog.dismiss();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
