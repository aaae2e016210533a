package com.galnerex.util.dagger;

import com.galnerex.dao.StockHistoryDaoImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetStockHistoryDaoFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetStockHistoryDaoFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        return new StockHistoryDaoImpl();
    }
}
