/*
 * Returns a fresh GiftDaoImpl as a plain Object on each get call through the raw Provider
 * interface. (17)
 */
package com.galnerex.util.dagger;

import com.galnerex.dao.GiftDaoImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetGiftDaoFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetGiftDaoFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // A null module throws NullPointerException here. (6)
        Objects.requireNonNull(module);
        return new GiftDaoImpl();
    }
}
