/*
 * Builds a new EmployeeDaoImp for every get call and returns it as a plain Object through the raw
 * Provider interface. (20)
 */
package com.galnerex.util.dagger;

import com.galnerex.dao.EmployeeDaoImp;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetEmployeeDaoFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetEmployeeDaoFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // The module is only null-checked, so a null one throws here. (11)
        Objects.requireNonNull(module);
        return new EmployeeDaoImp();
    }
}
