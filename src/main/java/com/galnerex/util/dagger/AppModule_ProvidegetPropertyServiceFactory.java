package com.galnerex.util.dagger;

import com.galnerex.service.PropertyServiceImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetPropertyServiceFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetPropertyServiceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        return new PropertyServiceImpl();
    }
}
