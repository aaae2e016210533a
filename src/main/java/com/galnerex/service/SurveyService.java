package com.galnerex.service;

import com.galnerex.model.Survey;

import java.util.List;
import com.galnerex.model.ReportItem;

/**
 * Every method declares Throwable, so callers must catch it.
 */
public interface SurveyService {

    void delete(int id) throws Throwable;

    List<Survey> getSurveyList() throws Throwable;

    void insert(Survey survey) throws Throwable;

    /**
     * Stores the rating and comment as a survey row, then runs onSaved; a failed insert is logged
     * and onSaved does not run.
     */
    void save(ReportItem.SurveyItem surveyItem, Runnable onSaved);
}
