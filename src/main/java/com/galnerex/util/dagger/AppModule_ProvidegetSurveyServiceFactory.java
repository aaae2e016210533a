package com.galnerex.util.dagger;

import com.galnerex.service.SurveyServiceImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetSurveyServiceFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetSurveyServiceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        return new SurveyServiceImpl();
    }
}
