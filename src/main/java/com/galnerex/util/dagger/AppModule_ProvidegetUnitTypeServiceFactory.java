/*
 * Supplies the unit-type service binding: get() first requires a non-null module, then builds and
 * returns a fresh UnitTypeServiceImpl on every call.
 */
package com.galnerex.util.dagger;

import com.galnerex.service.UnitTypeServiceImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetUnitTypeServiceFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetUnitTypeServiceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        return new UnitTypeServiceImpl();
    }
}
