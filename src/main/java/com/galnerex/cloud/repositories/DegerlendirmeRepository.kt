/*
 * Holds a nullable Firestore handle, a logger and the SurveyService from the application
 * component. The construction step throws if the component or service is missing. Both task
 * listeners use its log and surveyService.
 */
package com.galnerex.cloud.repositories

import android.content.Context

import com.galnerex.model.AppData
import com.galnerex.service.SurveyService
import com.google.firebase.firestore.FirebaseFirestore

import org.slf4j.LoggerFactory

class DegerlendirmeRepository(var context: Context) {

    var db: FirebaseFirestore? = null
    val log = LoggerFactory.getLogger(DegerlendirmeRepository::class.java)

    lateinit var surveyService: SurveyService

    init {
        surveyService = AppData.mainApplication.component!!.surveyService!!
    }

}
