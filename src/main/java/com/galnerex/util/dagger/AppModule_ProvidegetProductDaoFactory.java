package com.galnerex.util.dagger;

import com.galnerex.dao.ProductDaoImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetProductDaoFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetProductDaoFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        return new ProductDaoImpl();
    }
}
