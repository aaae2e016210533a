package com.galnerex.util.dagger;

import com.galnerex.service.ServicesServiceImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetServicesServiceFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetServicesServiceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        return new ServicesServiceImpl();
    }
}
