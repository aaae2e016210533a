package com.galnerex.util.dagger;

import com.galnerex.dao.ServiceCategoryDaoImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetServiceCategoryDaoFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetServiceCategoryDaoFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        return new ServiceCategoryDaoImpl();
    }
}
