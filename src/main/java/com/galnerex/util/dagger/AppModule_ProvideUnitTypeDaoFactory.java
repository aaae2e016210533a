/*
 * Supplies a UnitTypeDaoImpl through the raw Provider interface, and each get call builds a new
 * instance. (17)
 */
package com.galnerex.util.dagger;

import com.galnerex.dao.UnitTypeDaoImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvideUnitTypeDaoFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvideUnitTypeDaoFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // A null module makes get throw NullPointerException before anything is built. (11)
        Objects.requireNonNull(module);
        return new UnitTypeDaoImpl();
    }
}
