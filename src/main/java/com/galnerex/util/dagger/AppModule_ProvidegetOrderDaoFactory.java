/*
 * Builds a new OrderDaoImpl for each get call and hands it out through the untyped Provider
 * interface. (17)
 */
package com.galnerex.util.dagger;

import com.galnerex.dao.OrderDaoImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetOrderDaoFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetOrderDaoFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // A null module ends get with NullPointerException. (7)
        Objects.requireNonNull(module);
        return new OrderDaoImpl();
    }
}
