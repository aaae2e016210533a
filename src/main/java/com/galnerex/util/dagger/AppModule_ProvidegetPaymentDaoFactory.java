/*
 * Hands out a new PaymentDaoImpl on each get call through the raw Provider interface, returned as
 * Object for callers to cast. (21)
 */
package com.galnerex.util.dagger;

import com.galnerex.dao.PaymentDaoImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetPaymentDaoFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetPaymentDaoFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // A null module makes get fail here. (7)
        Objects.requireNonNull(module);
        return new PaymentDaoImpl();
    }
}
