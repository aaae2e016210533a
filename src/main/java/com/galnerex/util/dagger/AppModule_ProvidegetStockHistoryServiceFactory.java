package com.galnerex.util.dagger;

import com.galnerex.service.StockHistoryServiceImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetStockHistoryServiceFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetStockHistoryServiceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        return new StockHistoryServiceImpl();
    }
}
