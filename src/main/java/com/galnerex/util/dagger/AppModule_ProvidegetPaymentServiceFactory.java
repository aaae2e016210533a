/*
 * Provides PaymentServiceImpl through the untyped Provider interface, and each call to get builds
 * a separate instance that no other caller receives. (21)
 */
package com.galnerex.util.dagger;

import com.galnerex.service.PaymentServiceImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetPaymentServiceFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetPaymentServiceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // Fails with NullPointerException when the module is null. (8)
        Objects.requireNonNull(module);
        return new PaymentServiceImpl();
    }
}
