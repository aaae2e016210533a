package com.galnerex.util.dagger;

import com.galnerex.dao.SystemStatusDaoImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetSystemStatusDaoFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetSystemStatusDaoFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        return new SystemStatusDaoImpl();
    }
}
