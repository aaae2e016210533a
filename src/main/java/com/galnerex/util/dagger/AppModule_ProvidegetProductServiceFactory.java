package com.galnerex.util.dagger;

import com.galnerex.service.ProductServiceImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetProductServiceFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetProductServiceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        return new ProductServiceImpl();
    }
}
