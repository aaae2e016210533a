package com.galnerex.service;

import com.galnerex.dao.SurveyDao;
import com.galnerex.model.AppData;
import com.galnerex.model.Survey;

import java.util.List;
import java.util.Objects;
import com.galnerex.model.ReportItem;
import java.util.Date;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Forwards every call unchanged to SurveyDao, passing on whatever it throws; save catches and logs
 * instead.
 */
public class SurveyServiceImpl implements SurveyService {

    public static final Logger log = LoggerFactory.getLogger(SurveyServiceImpl.class);

    public SurveyDao surveyDao;

    /**
     * Throws NullPointerException if the application component is still null.
     */
    public SurveyServiceImpl() {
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

    @Override
    public void save(ReportItem.SurveyItem surveyItem, Runnable onSaved) {
        try {
            surveyDao.insert(new Survey(-1, surveyItem.message, String.valueOf(surveyItem.point), "true",
                    new Date(System.currentTimeMillis()).toString()));
        } catch (Throwable t) {
            log.error("save error. " + t.getMessage());
            return;
        }
        onSaved.run();
    }
}
