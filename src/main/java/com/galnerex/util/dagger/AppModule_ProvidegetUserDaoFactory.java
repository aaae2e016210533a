/*
 * Supplies the user DAO binding: get() throws NullPointerException if built with a null module,
 * otherwise returns a new UserDaoImpl each call.
 */
package com.galnerex.util.dagger;

import com.galnerex.dao.UserDaoImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetUserDaoFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetUserDaoFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        return new UserDaoImpl();
    }
}
