/*
 * Provides a new PreferenceServiceImpl on each get call through the untyped Provider interface,
 * returned as Object, so no instance is shared. (20)
 */
package com.galnerex.util.dagger;

import com.galnerex.service.PreferenceServiceImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetPreferenceServiceFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetPreferenceServiceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // A null module stops get with NullPointerException. (7)
        Objects.requireNonNull(module);
        return new PreferenceServiceImpl();
    }
}
