/*
 * Returns a newly built PlayStoreHistoryDaoImpl from each get call, typed as Object through the
 * raw Provider interface, so callers cast it. (20)
 */
package com.galnerex.util.dagger;

import com.galnerex.dao.PlayStoreHistoryDaoImpl;

import java.util.Objects;

import javax.inject.Provider;

public final class AppModule_ProvidegetPlayStoreHistoryDaoFactory implements Provider {
    public final AppModule module;

    public AppModule_ProvidegetPlayStoreHistoryDaoFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // A null module makes get throw NullPointerException. (7)
        Objects.requireNonNull(module);
        return new PlayStoreHistoryDaoImpl();
    }
}
