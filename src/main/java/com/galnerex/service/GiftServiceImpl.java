/*
 * Passes every GiftService call unchanged to the GiftDao taken from the application's Dagger
 * component. The order id and type arrive at the DAO exactly as given, and the result comes back
 * as the DAO returns it.
 */
package com.galnerex.service;

import com.galnerex.dao.GiftDao;
import com.galnerex.model.AppData;
import com.galnerex.model.Gift;
import com.galnerex.util.dagger.AppComponent;

import java.util.List;
import java.util.Objects;

public class GiftServiceImpl implements GiftService {

    public GiftDao giftDao;

    public GiftServiceImpl(){
        AppComponent appComponent = AppData.mainApplication.component;
        Objects.requireNonNull(appComponent);
        // If the component is not yet created, requireNonNull throws NullPointerException and the
        // service cannot be built.
        giftDao = appComponent.getGiftDao();
    }
    @Override
    public List<Gift> getGiftList(int orderId) {
        return giftDao.getGiftList(orderId);
    }

    @Override
    public void insert(Gift gift) {
        giftDao.insert(gift);
    }

    @Override
    public List<Gift> getGiftListWithType(int orderID, int type) {
        return giftDao.getGiftListWithType(orderID,type);
    }
}
