package com.galnerex.cloud.models

/**
 * All constructor arguments are kept as properties.
 */
class SurveyInfo(var id: Int, var point: String, var message: String, var date: String, var state: String)
