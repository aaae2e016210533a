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
import com.galnerex.model.ReportItem;
import com.galnerex.model.Settings;
import com.galnerex.service.SettingsService;
import com.galnerex.service.SurveyService;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;

import java.util.Date;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows a rating dialog, stores the survey answer, and may start the in-app review flow.
 */
public class ReviewRating {

    public static final Logger log = LoggerFactory.getLogger(ReviewRating.class);

    public final Activity activity;

    public ReviewManager reviewManager;

    public SurveyService surveyService;

    public SettingsService settingsService;

    public float ratingFinal = 0.0F;

    /**
     * Constructing this replaces the global AppData.dbHelper as a side effect.
     */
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

            // Screens of size 9 or more get the larger layout.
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

            finalRatingBar.setOnRatingBarChangeListener((v, rating, fromUser) -> {

                // Changing the rating clears any comment already typed.
                ratingFinal = rating;

                review.setText("");

            });

            builder.setView(dialogView);
            builder.setCancelable(false);

            AlertDialog dialog = builder.create();

            confirmButton.setOnClickListener(v -> {

                // The cast drops the fraction, so 3.5 stars is stored as 3.
                ReportItem.SurveyItem surveyReport = new ReportItem.SurveyItem((int) ratingFinal, review.getText().toString());

                surveyService.save(surveyReport, () -> settingsService.getPaymentReceiptSettings(settingsReport -> {

                    Settings.DeviceSettings deviceSettings = settingsReport.getData().deviceSettings;

                    // The start date is stamped and the review flow started only when no start
                    // date was set yet. On the other path this callback neither saves nor
                    // dismisses the dialog.
                    if (deviceSettings.getStartDate().equals("")) {

                        deviceSettings.setStartDate(new Date());

                        settingsService.setDeviceSettings(deviceSettings, () -> { //Write the data to the database

                            showRateApp();

                            dialog.dismiss();

                        });
                    }

                }));

            });

            cancelButton.setOnClickListener(v -> {

                // Cancelling stores a fixed rating of 2 with an empty comment. It always
                // overwrites the start date.
                ReportItem.SurveyItem surveyReport = new ReportItem.SurveyItem(2, "");

                surveyService.save(surveyReport, () -> settingsService.getPaymentReceiptSettings(settingsReport -> {

                    Settings.DeviceSettings deviceSettings = settingsReport.getData().deviceSettings;

                    deviceSettings.setStartDate(new Date());

                    settingsService.setDeviceSettings(deviceSettings, () -> {

                        dialog.dismiss();

                    });
                }));

            });

            dialog.show();

        } catch (Throwable t) {

            log.error(ExceptionUtils.getStackTrace(t));

            Toast.makeText(activity, "dialogReview" + " error: " + t.getMessage(), Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Requests review info, and on success launches the in-app review flow over the activity.
     */
    public void showRateApp() {

        Task<ReviewInfo> request = reviewManager.requestReviewFlow();

        // The review flow starts only if the request succeeded. A failure is dropped without
        // logging.
        OnCompleteListener<ReviewInfo> listener = task -> {

            if (task.isSuccessful()) {

                reviewManager.launchReviewFlow(activity, task.getResult());
            }
        };

        // Notifies the listener on the main thread once the review flow request completes
        request.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
    }


}
