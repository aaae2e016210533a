package com.galnerex.util.dagger;

import com.galnerex.dao.SurveyDaoImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetSurveyDaoFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetSurveyDaoFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        return new SurveyDaoImpl();
    }
}
