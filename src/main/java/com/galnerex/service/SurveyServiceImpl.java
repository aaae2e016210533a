/*
 * Lists, adds and deletes surveys through the SurveyDao taken from the application component at
 * construction. Errors are not caught here, so every Throwable reaches the caller.
 */
package com.galnerex.service;

import com.galnerex.dao.SurveyDao;
import com.galnerex.model.AppData;
import com.galnerex.model.Survey;

import java.util.List;
import java.util.Objects;

public class SurveyServiceImpl implements SurveyService {

    public SurveyDao surveyDao;

    public SurveyServiceImpl() {
        // The application component must exist by now; requireNonNull throws NullPointerException
        // otherwise.
        surveyDao = Objects.requireNonNull(AppData.mainApplication.component).getSurveyDao();
    }

    @Override
    public void delete(int id) throws Throwable {
        surveyDao.delete(id);
    }

    @Override
    public List<Survey> getSurveyList() throws Throwable {
        return surveyDao.getSurveyList();
    }

    @Override
    public void insert(Survey survey) throws Throwable {
        surveyDao.insert(survey);
    }
}
