package com.galnerex.util.dagger;

import com.galnerex.dao.ServiceFieldDaoImp;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetServiceFieldDaoFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetServiceFieldDaoFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        return new ServiceFieldDaoImp();
    }
}
