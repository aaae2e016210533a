/*
 * Builds the Excel report for the fragment's loaded lists and range on a worker thread, then
 * reports on the UI thread. It shows a warning toast when end is not after begin, or a dialog with
 * the output path. At the end it sends message 1 to the fragment's handler so its progress dialog
 * closes.
 */
package com.galnerex.activity;

import android.app.AlertDialog;
import android.widget.Toast;

import com.galnerex.R;

public class ReportFragmentSalesExportThread extends Thread{
    public final ReportFragmentSales fragment;

    public ReportFragmentSalesExportThread(ReportFragmentSales fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // createExcelReport is called before the range check. A null or empty path with a valid
        // range leads to no message at all.
        String outpath = fragment.reportService.createExcelReport(fragment.orderList, fragment.orderServiceList, fragment.orderMealList, fragment.beginCalendar.getTime(), fragment.endCalendar.getTime());
        if(!fragment.endCalendar.after(fragment.beginCalendar)){
            fragment.requireActivity().runOnUiThread(() -> Toast.makeText(fragment.activity, R.string.pages_CloseTotWarn, Toast.LENGTH_LONG).show());
        }else if(outpath != null && !outpath.equals("")){
            fragment.requireActivity().runOnUiThread(() -> {
                String msg = LoginActivity.getStringResources().getString(R.string.info_reportCut) + "\n" + LoginActivity.getStringResources().getString(R.string.export_printer_location) + " \n" + outpath;
                AlertDialog alertDialog = new AlertDialog.Builder(fragment.activity).create();
                alertDialog.setTitle(LoginActivity.getStringResources().getString(R.string.msg_info));
                alertDialog.setCancelable(false);
                alertDialog.setMessage(msg);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        (dialog, which) -> dialog.dismiss());
                alertDialog.show();
            });
        }
        fragment.handler.sendEmptyMessage(1);
    }
}
