package com.galnerex.util.dagger;

import com.galnerex.service.ProductCategoryServiceImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetProductCategoryServiceFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetProductCategoryServiceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        return new ProductCategoryServiceImpl();
    }
}
