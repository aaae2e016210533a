package com.galnerex.util.dagger;

import com.galnerex.dao.ServiceDaoImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetServicesDaoFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetServicesDaoFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        return new ServiceDaoImpl();
    }
}
