package com.galnerex.util.dagger;

import com.galnerex.dao.ProductCategoryDaoImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetProductCategoryDaoFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetProductCategoryDaoFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        return new ProductCategoryDaoImpl();
    }
}
