package com.galnerex.cloud.models

/**
 * Only id and date are kept as properties. The point, message and state arguments are not stored.
 */
class SurveyInfo(var id: Int, point: String, message: String, var date: String, state: String)
