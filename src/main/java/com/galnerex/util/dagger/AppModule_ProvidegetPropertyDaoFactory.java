package com.galnerex.util.dagger;

import com.galnerex.dao.PropertyDaoImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetPropertyDaoFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetPropertyDaoFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        return new PropertyDaoImpl();
    }
}
