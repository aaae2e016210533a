package com.galnerex.util.dagger;

import com.galnerex.dao.SettingsDaoImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetSettingsDaoFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetSettingsDaoFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        return new SettingsDaoImpl();
    }
}
