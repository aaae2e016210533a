package com.galnerex.util.dagger;

import com.galnerex.service.PropertyOfServicesServiceImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetPropertyOfServicesServiceFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetPropertyOfServicesServiceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        return new PropertyOfServicesServiceImpl();
    }
}
