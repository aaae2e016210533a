/*
 * Builds a fresh PrinterDaoImpl for every get call and returns it as a plain Object through the
 * raw Provider interface. (19)
 */
package com.galnerex.util.dagger;

import com.galnerex.dao.PrinterDaoImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetPrinterDaoFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetPrinterDaoFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // Throws NullPointerException when the stored module is null. (8)
        Objects.requireNonNull(module);
        return new PrinterDaoImpl();
    }
}
