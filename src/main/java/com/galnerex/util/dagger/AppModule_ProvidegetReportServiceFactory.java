package com.galnerex.util.dagger;

import com.galnerex.service.ReportServiceImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetReportServiceFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetReportServiceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        return new ReportServiceImpl();
    }
}
