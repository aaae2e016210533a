/*
 * Declares reading the gifts of an order, optionally filtered by type, and storing a gift.
 */
package com.galnerex.service;

import com.galnerex.model.Gift;

import java.util.List;

public interface GiftService {

    List<Gift> getGiftList(int orderID);

    void insert(Gift gift);

    List<Gift> getGiftListWithType(int orderID, int type);
}
