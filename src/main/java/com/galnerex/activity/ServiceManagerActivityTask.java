package com.galnerex.activity;

import android.view.View;

import com.galnerex.model.AppData;
import com.galnerex.service.ReportProblemService;

/**
 * Builds the problem-report mail intent on a background thread, then hands it back to the
 * activity's handler.
 */
public class ServiceManagerActivityTask extends Thread{

    private final ServiceManagerActivity serviceManager;
    private final View view;
    private final String message;

    public ServiceManagerActivityTask(ServiceManagerActivity serviceManager,View view,String message){
        this.serviceManager = serviceManager;
        this.view = view;
        this.message = message;
    }

    @Override
    public void run() {
        // This runs on a background thread. It sets the global database path from this activity's
        // database name before the report is built.
        AppData.databasePath = serviceManager.getDatabasePath(serviceManager.getDatabaseName());

        ReportProblemService reportProblemService = new ReportProblemService();
        try {
            serviceManager.mailIntent = reportProblemService.reportProblem(view, message);
        } catch (Throwable e) {
            e.printStackTrace();
            serviceManager.mailIntent = null;
        }
        // This is sent even when reportProblem throws, so the progress dialog is always dismissed.
        // After a failure, mailIntent is null rather than an earlier report's intent.
        serviceManager.handler.sendEmptyMessage(1);
    }
}
