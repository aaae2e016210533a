/*
 * Holds a PlayStoreHistoryDao obtained from the application's component when constructed, and
 * exposes nothing beyond that public field. Construction throws NullPointerException if the
 * component is missing.
 */
package com.galnerex.service;

import com.galnerex.dao.PlayStoreHistoryDao;
import com.galnerex.model.AppData;
import com.galnerex.util.dagger.AppComponent;

import java.util.Objects;

public class PlayStoreHistoryServiceImpl implements PlayStoreHistoryService {
    public PlayStoreHistoryDao playStoreHistoryDao;

    public PlayStoreHistoryServiceImpl() {
        AppComponent applicationComponent = AppData.mainApplication.component;
        Objects.requireNonNull(applicationComponent);
        playStoreHistoryDao = applicationComponent.getPlayStoreHistoryDao();
    }
}
