/*
 * Runs on a worker thread. It builds the Excel report from the ReportFragment's order, service and
 * meal lists and its begin and end dates, then opens the result. Only the toast and the view
 * intent are posted to the UI thread. The fragment's handler gets message 1 on every path,
 * including an invalid range or an empty url.
 */
package com.galnerex.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.galnerex.R;

//Excel dosyasını oluşturup açmak için kullanılır.
public class ReportExcelThread extends Thread {
    /**
     * Supplies every input and output: the lists, the calendars, reportService, the handler and
     * the activity.
     */
    private final ReportFragment reportFragment;
    public ReportExcelThread(final ReportFragment reportFragment) {
        this.reportFragment = reportFragment;
    }
    @Override
    public void run() {
        final String url = this.reportFragment.reportService.createExcelReport(this.reportFragment.orderList, this.reportFragment.orderServiceList,
                this.reportFragment.orderMealList, this.reportFragment.beginCalendar.getTime(), this.reportFragment.endCalendar.getTime());
        // The range is checked only after the report has been built. When end is not strictly
        // after begin, for example when both hold the same instant, a toast is shown and the url
        // is not opened.
        if (!this.reportFragment.endCalendar.after(this.reportFragment.beginCalendar)) {
            reportFragment.requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(reportFragment.requireActivity(), R.string.report13, Toast.LENGTH_SHORT).show();
                }
            });
        }
        else if (url != null && !url.equals(""))
        {
            //Bilgisayarda açılacak Excel dosyasının yolu belirtilir.
            reportFragment.requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Parsed on the UI thread so the intent can hand the file location to
                    // whichever app claims the Excel MIME type.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "application/vnd.ms-excel");
                    reportFragment.startActivity(intent);
                }
            });
        }
        //İşlemin bittiği handler'a bildirilir.
        this.reportFragment.handler.sendEmptyMessage(1);
    }
}
