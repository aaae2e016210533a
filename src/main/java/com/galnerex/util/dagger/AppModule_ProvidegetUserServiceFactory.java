/*
 * Supplies the user service binding: get() rejects a null module, then returns a brand-new
 * UserServiceImpl per call, with no caching of its own.
 */
package com.galnerex.util.dagger;

import com.galnerex.service.UserServiceImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetUserServiceFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetUserServiceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        return new UserServiceImpl();
    }
}
