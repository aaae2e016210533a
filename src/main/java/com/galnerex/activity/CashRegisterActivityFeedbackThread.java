/*
 * Runs on its own thread to build a problem-report mail intent for the owning activity. It first
 * picks a database name by matching a fixed flavor string against the flavor constants, and stores
 * that database's file path in AppData.databasePath. It then asks ReportProblemService for an
 * intent built from the view and message, and stores it in owner.mailIntent. Finally it sends
 * empty message 1 to the owner's handler.
 */
package com.galnerex.activity;

import android.view.View;

import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.service.ReportProblemService;

public class CashRegisterActivityFeedbackThread extends Thread {

    public final CashRegisterActivity owner;
    public final View currentView;
    public final String finalMsg;

    public CashRegisterActivityFeedbackThread(final CashRegisterActivity paramCashRegisterActivity, final View paramView, final String paramString) {
        this.owner = paramCashRegisterActivity;
        this.currentView = paramView;
        this.finalMsg = paramString;
    }

    @Override
    public void run() {
        String DATABASE_NAME_1 = "";
        // build flavor
        final String str = "galnerexPlayStore";
        if ((str.equals(Constants.FlavorType.GALNEREX.getDescription())) || (str.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()))) {
            DATABASE_NAME_1 = Constants.Database_Name.GALNEREX.getDescription();
        } else if (str.equals(Constants.FlavorType.CAREPOS.getDescription())) {
            DATABASE_NAME_1 = Constants.Database_Name.CAREPOS.getDescription();
        } else if (str.equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
            DATABASE_NAME_1 = Constants.Database_Name.SERVICEPOS.getDescription();
        } else if (str.equals(Constants.FlavorType.TAILORPOS.getDescription())) {
            DATABASE_NAME_1 = Constants.Database_Name.TAILORPOS.getDescription();
        }

        // getDatabasePath turns the name into the full path of that database file under the app's
        // storage.
        AppData.databasePath = this.owner.getDatabasePath(DATABASE_NAME_1);

        final ReportProblemService reportProblemService1 = new ReportProblemService();

        try {
            // If building the report fails, owner.mailIntent keeps whatever value it held before.
            this.owner.mailIntent = reportProblemService1.reportProblem(this.currentView, this.finalMsg);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Sent whether or not the report succeeded, so the handler for message 1 may see an
        // unchanged mailIntent.
        this.owner.handler.sendEmptyMessage(1);
    }
}
