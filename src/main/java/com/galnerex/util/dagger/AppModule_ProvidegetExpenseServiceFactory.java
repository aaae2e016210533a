/*
 * Supplies ExpenseServiceImpl as an untyped Provider, and since get builds a new service each
 * time, no instance is reused. (19)
 */
package com.galnerex.util.dagger;

import com.galnerex.service.ExpenseServiceImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetExpenseServiceFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetExpenseServiceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // Fails with NullPointerException when the stored module is null. (9)
        Objects.requireNonNull(module);
        return new ExpenseServiceImpl();
    }
}
