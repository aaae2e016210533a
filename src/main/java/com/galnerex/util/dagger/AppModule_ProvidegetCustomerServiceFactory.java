/*
 * Provides CustomerServiceImpl through the untyped Provider interface, so callers must cast the
 * Object it returns, and each call yields a new service. (22)
 */
package com.galnerex.util.dagger;

import com.galnerex.service.CustomerServiceImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetCustomerServiceFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetCustomerServiceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // A null module stops get here with NullPointerException. (8)
        Objects.requireNonNull(module);
        return new CustomerServiceImpl();
    }
}
