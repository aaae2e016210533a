/*
 * Lists, adds and deletes surveys; each call may throw any Throwable from storage.
 */
package com.galnerex.service;

import com.galnerex.model.Survey;

import java.util.List;

public interface SurveyService {

    void delete(int id) throws Throwable;

    List<Survey> getSurveyList() throws Throwable;

    void insert(Survey survey) throws Throwable;
}
