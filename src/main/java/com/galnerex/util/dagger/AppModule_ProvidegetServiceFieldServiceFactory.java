package com.galnerex.util.dagger;

import com.galnerex.service.ServiceFieldServiceImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetServiceFieldServiceFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetServiceFieldServiceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        return new ServiceFieldServiceImpl();
    }
}
