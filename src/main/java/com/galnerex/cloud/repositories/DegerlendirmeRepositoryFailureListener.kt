/*
 * Logs a failed Google Play services Task through the repository's logger; it does not retry or
 * rethrow.
 */
package com.galnerex.cloud.repositories

import com.google.android.gms.tasks.OnFailureListener

class DegerlendirmeRepositoryFailureListener(private val repository: DegerlendirmeRepository): OnFailureListener {
        override fun onFailure(e: Exception) {
            repository.log.info("addSurveyInfo Error -> $e")
        }

}
