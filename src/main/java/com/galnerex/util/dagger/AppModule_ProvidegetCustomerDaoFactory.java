/*
 * Hands out CustomerDaoImpl objects as a raw Provider, and callers never share one because every
 * get makes a fresh instance. (20)
 */
package com.galnerex.util.dagger;

import com.galnerex.dao.CustomerDaoImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetCustomerDaoFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetCustomerDaoFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // Fails with NullPointerException when constructed with a null module. (9)
        Objects.requireNonNull(module);
        return new CustomerDaoImpl();
    }
}
