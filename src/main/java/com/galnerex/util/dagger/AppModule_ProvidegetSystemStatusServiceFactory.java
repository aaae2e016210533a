package com.galnerex.util.dagger;

import com.galnerex.service.SystemStatusServiceImpl;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Raw Provider: get() returns a new SystemStatusServiceImpl on each call; DaggerAppComponent adds
 * caching.
 */
public final class AppModule_ProvidegetSystemStatusServiceFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetSystemStatusServiceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // A null module passes the constructor and fails only here, on the first get() call.
        Objects.requireNonNull(module);
        return new SystemStatusServiceImpl();
    }
}
