/*
 * Gives out ExpenseDaoImpl objects through the raw Provider interface, making a separate instance
 * on every call to get. (18)
 */
package com.galnerex.util.dagger;

import com.galnerex.dao.ExpenseDaoImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetExpenseDaoFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetExpenseDaoFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // A null module makes get throw NullPointerException before construction. (9)
        Objects.requireNonNull(module);
        return new ExpenseDaoImpl();
    }
}
