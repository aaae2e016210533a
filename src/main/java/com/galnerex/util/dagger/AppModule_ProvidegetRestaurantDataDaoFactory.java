package com.galnerex.util.dagger;

import com.galnerex.dao.BusinessDataDaoImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetRestaurantDataDaoFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetRestaurantDataDaoFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        return new BusinessDataDaoImpl();
    }
}
