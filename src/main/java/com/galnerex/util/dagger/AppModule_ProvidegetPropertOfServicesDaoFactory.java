package com.galnerex.util.dagger;

import com.galnerex.dao.PropertyofServicesDaoImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetPropertOfServicesDaoFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetPropertOfServicesDaoFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        return new PropertyofServicesDaoImpl();
    }
}
