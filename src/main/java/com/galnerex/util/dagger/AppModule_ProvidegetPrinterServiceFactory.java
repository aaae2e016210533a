package com.galnerex.util.dagger;

import com.galnerex.service.PrinterServiceImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetPrinterServiceFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetPrinterServiceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        return new PrinterServiceImpl();
    }
}
