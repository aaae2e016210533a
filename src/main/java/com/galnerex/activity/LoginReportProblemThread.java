/*
 * Builds a problem report off the UI thread: it points AppData.databasePath at the login screen's
 * database file, asks ReportProblemService for a mail intent for this view and message, and stores
 * it in the activity's mailIntent.
 */
package com.galnerex.activity;

import android.view.View;

import com.galnerex.model.AppData;
import com.galnerex.service.ReportProblemService;

public class LoginReportProblemThread extends Thread{
    public final LoginActivity loginActivity;
    public final View currentView;
    public final String errorMsg;

    public LoginReportProblemThread(LoginActivity loginActivity, View currentView, String errorMsg) {
        this.loginActivity = loginActivity;
        this.currentView = currentView;
        this.errorMsg = errorMsg;
    }

    public void run(){
        AppData.databasePath = loginActivity.getDatabasePath(loginActivity.getDatabaseName());
        ReportProblemService reportProblemService = new ReportProblemService();
        try {
            loginActivity.mailIntent = reportProblemService.reportProblem(currentView, errorMsg);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Sent even when the report throws; mailIntent is then left as it was.
        loginActivity.handler.sendEmptyMessage(1);
    }
}
