/*
 * Declares listing, deleting by id and inserting survey records; each method may throw any
 * Throwable.
 */
package com.galnerex.dao;

import com.galnerex.model.Survey;

import java.util.List;

public interface SurveyDao {


    List<Survey> getSurveyList() throws Throwable;

    void delete(int id) throws Throwable;

    void insert(Survey loginuser) throws Throwable;
}
