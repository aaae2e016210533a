/*
 * Runs a started service that, if a Firebase user is signed in when it is created, schedules a
 * task on the shared scheduled executor. The task starts after 5 seconds and then runs every 30
 * seconds, writing each entry of the survey service's list to Firestore as a SurveyInfo. Success
 * and failure of each write go to listener objects that hold the run's repository. onDestroy
 * cancels the scheduled task.
 */
package com.galnerex.cloud.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.provider.Settings
import com.galnerex.cloud.models.SurveyInfo
import com.galnerex.cloud.repositories.DegerlendirmeRepository
import com.galnerex.cloud.repositories.DegerlendirmeRepositoryFailureListener
import com.galnerex.cloud.repositories.DegerlendirmeRepositorySuccessListener
import com.galnerex.model.AppData
import com.galnerex.service.SurveyService
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.slf4j.LoggerFactory
import java.util.Date
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class SurveyControllerService : Service() {


    /**
     * Stays null when no user was signed in at onCreate, and then nothing uploads until the
     * service is created again.
     */
    var futureSurveyControllerService: ScheduledFuture<*>? = null
    val log = LoggerFactory.getLogger(SurveyControllerService::class.java)
    /**
     * Set in onCreate, where the !! calls throw if the application component or its surveyService
     * is null.
     */
    lateinit var surveyService: SurveyService
    override fun onCreate() {
        super.onCreate()
        val appComponent = AppData.mainApplication.component!!
        surveyService = appComponent.surveyService!!
        val mAuth = FirebaseAuth.getInstance()
        if (mAuth.currentUser != null) {
            // Periodically uploads the locally stored surveys to Firestore
            futureSurveyControllerService = AppData.galnerexExecutorScheduled.scheduleAtFixedRate({
                log.info(Thread.currentThread().name + " SurveyControllerService  Start. Time = " + Date())
                // A fixed-rate task stops for good once a run throws, so a run with no signed-in
                // user is skipped.
                val currentUser = mAuth.currentUser ?: return@scheduleAtFixedRate
                // One repository per run, shared by every write of that run and passed to both
                // listeners.
                val degerlendirmeViewModel = DegerlendirmeRepository(applicationContext)
                // Each run sends every survey still in the list (an uploaded one is deleted
                // locally); an empty list writes nothing.
                for (survey in surveyService.surveyList) {
                    // The date becomes the Firestore document id, so two surveys with the same
                    // date go to one document and the later set replaces the earlier.
                    val degerlendirmeInfo = SurveyInfo(
                        survey.id,
                        survey.point,
                        survey.message,
                        survey.date,
                        survey.state)
                    degerlendirmeViewModel.db = FirebaseFirestore.getInstance()
                    // The device id keeps surveys from different devices under one e-mail in
                    // separate documents.
                    val androidId = Settings.Secure.getString(
                        degerlendirmeViewModel.context.contentResolver,
                        Settings.Secure.ANDROID_ID)
                    // Kotlin's toString on a null e-mail gives the text "null", which then becomes
                    // the collection name.
                    val email = currentUser.email.toString()
                    // Path: <user e-mail>/<device id>/Değerlendirme/<survey date>
                    degerlendirmeViewModel.db!!
                        .collection(email)
                        .document(androidId)
                        .collection("De\u011ferlendirme")
                        .document(degerlendirmeInfo.date)
                        .set(degerlendirmeInfo)
                        .addOnSuccessListener(DegerlendirmeRepositorySuccessListener(degerlendirmeViewModel, degerlendirmeInfo))
                        .addOnFailureListener(DegerlendirmeRepositoryFailureListener(degerlendirmeViewModel))
                }
            }, 5, 30, TimeUnit.SECONDS)
        }
    }

    /**
     * Without cancel, the shared executor keeps running the task after the service is gone; true
     * also interrupts a run in progress.
     */
    override fun onDestroy() {
        if (futureSurveyControllerService != null) {
            if (futureSurveyControllerService != null) {
                futureSurveyControllerService!!.cancel(true)
            }
        }
        super.onDestroy()
    }

    /**
     * Returning null refuses binding, so the service only works when it is started.
     */
    override fun onBind(intent: Intent?): IBinder? = null


}
