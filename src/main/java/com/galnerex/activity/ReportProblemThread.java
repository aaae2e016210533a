/*
 * Runs a problem report off the main thread: it sets AppData.databasePath from the owner's
 * database name, asks ReportProblemService for a mail intent, stores it in owner.mailIntent (null
 * on any failure), then sends message 1 to the owner's handler, which dismisses the progress
 * dialog and starts the intent.
 */
package com.galnerex.activity;

import android.view.View;

import com.galnerex.model.AppData;
import com.galnerex.service.ReportProblemService;

public class ReportProblemThread extends Thread {
    private final AdminActivity owner;
    private final View reportView;
    private final String reportMsg;

    ReportProblemThread(final AdminActivity owner, final View reportView, final String reportMsg){
        this.owner = owner;
        this.reportView = reportView;
        this.reportMsg = reportMsg;
    }

    @Override
    public void run() {
        AppData.databasePath = owner.getDatabasePath(owner.getDatabaseName());

        ReportProblemService  reportProblemService = new ReportProblemService();

        try {
            owner.mailIntent = reportProblemService.reportProblem(reportView, reportMsg);
        } catch(Throwable e){
            e.printStackTrace();
            owner.mailIntent = null;
        }

        owner.handler.sendEmptyMessage(1);

    }
}
