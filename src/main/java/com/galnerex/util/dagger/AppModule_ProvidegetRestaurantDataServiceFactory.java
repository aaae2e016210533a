package com.galnerex.util.dagger;

import com.galnerex.service.RestaurantDataServiceImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetRestaurantDataServiceFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetRestaurantDataServiceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        return new RestaurantDataServiceImpl();
    }
}
