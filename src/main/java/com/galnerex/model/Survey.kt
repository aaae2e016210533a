/*
 * Holds one survey's id, message, point, state and date as mutable fields.
 */
package com.galnerex.model

class Survey(var id: Int, var message: String, var point: String, var state: String, var date: String)
