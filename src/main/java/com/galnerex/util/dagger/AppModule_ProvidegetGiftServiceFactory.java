/*
 * Provides GiftServiceImpl through the raw Provider interface, creating a new one per get call, so
 * callers cast the result. (19)
 */
package com.galnerex.util.dagger;

import com.galnerex.service.GiftServiceImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetGiftServiceFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetGiftServiceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // Throws NullPointerException when built with a null module. (8)
        Objects.requireNonNull(module);
        return new GiftServiceImpl();
    }
}
