/*
 * Shows a star-rating dialog and starts the Play Core in-app review. The constructor gets the
 * survey and settings services from the application component, replaces AppData.dbHelper with a
 * helper for a database name chosen by flavor, and creates the ReviewManager. dialogReview
 * inflates a small or large layout according to AppData.screenSize. It wires the rating bar and
 * the two buttons to listener classes that each receive this instance. showRateApp requests a
 * ReviewInfo and hands the outcome to ReviewRatingRequestCompleteListener on the main thread.
 */
package com.galnerex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galnerex.R;
import com.galnerex.activity.LoginActivity;
import com.galnerex.dao.DatabaseHelper;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.service.SettingsService;
import com.galnerex.service.SurveyService;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReviewRating {

    public static final Logger log = LoggerFactory.getLogger(ReviewRating.class);

    public final Activity activity;

    /**
     * Created once in the constructor and used by showRateApp to request the review flow.
     */
    public ReviewManager reviewManager;

    public SurveyService surveyService;

    public SettingsService settingsService;

    /**
     * Starts at 0.0 and is not assigned in this class; the listeners receive this instance.
     */
    public float ratingFinal = 0.0F;

    public ReviewRating(Activity settingsActivity) {

        surveyService = AppData.mainApplication.component.getSurveyService();
        settingsService = AppData.mainApplication.component.getSettingsService();

        activity = settingsActivity;

        String databaseName = "";

        // The database name depends on the build flavor
        if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription())
                || "galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()))

            databaseName = Constants.Database_Name.GALNEREX.getDescription();

        else if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription()))

            databaseName = Constants.Database_Name.CAREPOS.getDescription();

        else if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription()))

            databaseName = Constants.Database_Name.SERVICEPOS.getDescription();

        else if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription()))

            databaseName = Constants.Database_Name.TAILORPOS.getDescription();

        // Replaces the shared AppData.dbHelper for the whole app, so constructing a ReviewRating
        // also swaps the database helper that other code uses.
        AppData.dbHelper = new DatabaseHelper(settingsActivity, databaseName);

        // Enables Play Core's dialog wrapper activity and binds to the application context.
        reviewManager = ReviewManagerFactory.create(settingsActivity);
    }

    public void dialogReview() {

        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomAlertDialog);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View dialogView;
            RatingBar ratingBar;
            EditText review;
            TextView reviewTitle;

            // Screen sizes below 9 get dialog_review and sizes of 9 or more get dialog_review_big;
            // both layouts must hold the view ids looked up below.
            if (AppData.screenSize < 9)

                dialogView = inflater.inflate(R.layout.dialog_review, null);
            else

                dialogView = inflater.inflate(R.layout.dialog_review_big, null);

            ratingBar = dialogView.findViewById(R.id.rating_bar_review);

            review = dialogView.findViewById(R.id.txt_review_comment);

            reviewTitle = dialogView.findViewById(R.id.txt_review_title);


            RatingBar finalRatingBar = ratingBar;

            Button confirmButton = dialogView.findViewById(R.id.confirm_button);
            Button cancelButton = dialogView.findViewById(R.id.cancel_button);

            reviewTitle.setText(LoginActivity.getStringResources().getString(R.string.ratedesc));

            // A rating from 1 to 4 shows the comment field; above 4 hides it.
            finalRatingBar.setOnRatingBarChangeListener(new ReviewRatingBarChangeListener(this, review));

            builder.setView(dialogView);
            // Back presses and touches outside do not dismiss the dialog, and the confirm and
            // cancel listeners are handed the dialog object.
            builder.setCancelable(false);

            AlertDialog dialog = builder.create();

            // Stores the survey; 1 to 4 stars need a comment, above 4 goes to the store review.
            confirmButton.setOnClickListener(new ReviewRatingConfirmClickListener(this, review, dialog));

            // Ask later: the dialog comes back 100 orders on.
            cancelButton.setOnClickListener(new ReviewRatingAskLaterClickListener(this, dialog));

            dialog.show();

        } catch (Throwable t) {

            // Any failure while building or showing the dialog is logged with its stack trace and
            // reported in a long toast instead of reaching the caller.
            log.error(ExceptionUtils.getStackTrace(t));

            Toast.makeText(activity, "dialogReview" + " error: " + t.getMessage(), Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Requests review info; the listener launches the in-app review flow or opens the store page.
     */
    public void showRateApp() {

        Task<ReviewInfo> request = reviewManager.requestReviewFlow();

        // On success the in-app review flow starts; on failure the store page opens.
        OnCompleteListener<ReviewInfo> listener = new ReviewRatingRequestCompleteListener(this);

        // Notifies the listener on the main thread once the review flow request completes
        request.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
    }


}
