/*
 * When the Task succeeds, deletes the survey record with info.id through the repository's
 * SurveyService and logs the thread name and time.
 */
package com.galnerex.cloud.repositories

import com.galnerex.cloud.models.SurveyInfo
import com.google.android.gms.tasks.OnSuccessListener

import java.util.Date

class DegerlendirmeRepositorySuccessListener(private val repository: DegerlendirmeRepository, private val info: SurveyInfo): OnSuccessListener<Void> {
        override fun onSuccess(unused: Void?) {
            // The delete runs only on success, so a failed task keeps the record, because the
            // failure listener deletes nothing.
            repository.surveyService.delete(info.id)

            repository.log.info("${Thread.currentThread().name} SurveyControllerService  End. Time = ${Date()}")
        }
}
