/*
 * Supplies PlayStoreHistoryServiceImpl through the raw Provider interface, and every get call
 * builds a fresh service rather than reusing an earlier one. (20)
 */
package com.galnerex.util.dagger;

import com.galnerex.service.PlayStoreHistoryServiceImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetPlayStoreHistoryServiceFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetPlayStoreHistoryServiceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // Throws NullPointerException when the factory was given a null module. (10)
        Objects.requireNonNull(module);
        return new PlayStoreHistoryServiceImpl();
    }
}
