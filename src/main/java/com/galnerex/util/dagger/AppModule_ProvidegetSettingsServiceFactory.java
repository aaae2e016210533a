package com.galnerex.util.dagger;

import com.galnerex.service.SettingsServiceImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetSettingsServiceFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetSettingsServiceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        return new SettingsServiceImpl();
    }
}
