package com.galnerex.activity;

/**
 * Creates the Excel report of the fragment's loaded lists off the UI thread. A range whose end is
 * not after its begin gets the ReportMessage alert; a created file gets the dialog that offers to
 * open it. Either way the progress dialog is closed through the fragment's handler.
 */
public class ReportFragmentExcelExportThread extends Thread {

    public final ReportFragment fragment;

    public ReportFragmentExcelExportThread(final ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final String path = fragment.reportService.createExcelReport(fragment.orderList, fragment.orderServiceList,
                fragment.orderMealList, fragment.beginCalendar.getTime(), fragment.endCalendar.getTime());
        if (!fragment.endCalendar.after(fragment.beginCalendar)) {
            fragment.requireActivity().runOnUiThread(new ReportFragmentAlertRunnable(this));
        } else if (path != null && !path.equals("")) {
            fragment.requireActivity().runOnUiThread(new ReportFragmentExcelDialogRunnable(this, path));
        }
        fragment.handler.sendEmptyMessage(1);
    }
}
