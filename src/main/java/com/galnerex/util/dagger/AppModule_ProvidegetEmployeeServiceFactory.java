/*
 * Returns a freshly built EmployeeServiceImpl from each get call, typed as Object, so nothing is
 * cached between calls or shared by callers. (22)
 */
package com.galnerex.util.dagger;

import com.galnerex.service.EmployeeServiceImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetEmployeeServiceFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetEmployeeServiceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // Throws NullPointerException when the factory holds a null module. (9)
        Objects.requireNonNull(module);
        return new EmployeeServiceImpl();
    }
}
