/*
 * Supplies OrderServiceImpl objects through the raw Provider interface, and every get call
 * constructs a separate, unshared instance. (17)
 */
package com.galnerex.util.dagger;

import com.galnerex.service.OrderServiceImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetOrderServiceFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetOrderServiceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // Throws NullPointerException if the module passed in was null. (9)
        Objects.requireNonNull(module);
        return new OrderServiceImpl();
    }
}
