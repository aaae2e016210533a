/*
 * Writes the report as a file on a worker thread and offers it through the system share chooser,
 * with the range in the subject. The file is exposed through FileProvider. Message 1 to the
 * fragment's handler closes the progress dialog, whether the file was shared or was null.
 */
package com.galnerex.activity;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.galnerex.R;

import java.io.File;
import java.text.SimpleDateFormat;

public class ReportFragmentSalesShareThread extends Thread{
    public final ReportFragmentSales fragment;

    public ReportFragmentSalesShareThread(ReportFragmentSales fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // kk is the hour from 1 to 24, so midnight prints as 24:00:00. The trailing space ends up
        // before the closing parenthesis in the subject.
        SimpleDateFormat reportFormatter = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss ");
        File excel = fragment.reportService.createExcelReportFile(fragment.orderList, fragment.orderServiceList, fragment.orderMealList, fragment.beginCalendar.getTime(), fragment.endCalendar.getTime());
        // No file when the report failed: nothing is shared and the progress dialog is closed.
        if (excel == null) {
            fragment.handler.sendEmptyMessage(1);
            return;
        }

        // The authority string must match the FileProvider declared for the app, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(fragment.requireActivity(), "com.galnerex.provider", excel);
        Intent emailIntent = new Intent();
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, LoginActivity.getStringResources().getString(R.string.report10) + " " + reportFormatter.format(fragment.beginCalendar.getTime()) + " - " + reportFormatter.format(fragment.endCalendar.getTime()) + ")");
        emailIntent.putExtra(Intent.EXTRA_TEXT, LoginActivity.getStringResources().getString(R.string.report12));
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.setType("*/*");
        fragment.startActivity(Intent.createChooser(emailIntent, LoginActivity.getStringResources().getString(R.string.report14)));
        fragment.handler.sendEmptyMessage(1);
    }
}
