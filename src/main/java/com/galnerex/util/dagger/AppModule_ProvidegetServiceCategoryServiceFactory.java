package com.galnerex.util.dagger;

import com.galnerex.service.ServiceCategoryServiceImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetServiceCategoryServiceFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetServiceCategoryServiceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        return new ServiceCategoryServiceImpl();
    }
}
