package com.galnerex.activity;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.galnerex.R;

import java.io.File;
import java.text.SimpleDateFormat;

//Excel dosyasını oluşturmak ve mail ile göndermek için kullanılır.
public class ReportShareThread extends Thread {
    private final ReportFragment reportFragment;
    public ReportShareThread(final ReportFragment reportFragment) {
        this.reportFragment = reportFragment;
    }
    @Override
    public void run() {
        // kk gives hours 1-24, so midnight prints as 24. The pattern ends in a space, which lands
        // before each separator in the subject.
        SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss ");
        //Satirlar Excel dosyası olarak oluşturulur.
        File file = this.reportFragment.reportService.createExcelReportFile(this.reportFragment.orderList, this.reportFragment.orderServiceList,
                this.reportFragment.orderMealList, this.reportFragment.beginCalendar.getTime(), this.reportFragment.endCalendar.getTime());
        // No file when the report failed: nothing is shared and the progress dialog is closed.
        if (file == null) {
            this.reportFragment.handler.sendEmptyMessage(1);
            return;
        }
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // under its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(reportFragment.requireActivity(), "com.galnerex.provider", file);
        Intent emailIntent = new Intent();
        //Konu belirtilir.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, LoginActivity.getStringResources().getString(R.string.report10) + " " + sdfDateTime.format(this.reportFragment.beginCalendar.getTime()) + " - " + sdfDateTime.format(this.reportFragment.endCalendar.getTime()) +  ")");
        //İçerik girilir.
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, LoginActivity.getStringResources().getString(R.string.report12));
        //Dosya eklenir.
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        //Eylemin ne olacağı belirtilir.
        emailIntent.setAction(Intent.ACTION_SEND);
        //Type belirtilir
        emailIntent.setType("*/*");
        //Seçici açılarak yukarıdaki veriler parametre olarak gönderilir.
        reportFragment.startActivity(Intent.createChooser(emailIntent, LoginActivity.getStringResources().getString(R.string.report14)));
        //İşlemin bittiği handler'a bildirilir.
        this.reportFragment.handler.sendEmptyMessage(1);
    }
}
