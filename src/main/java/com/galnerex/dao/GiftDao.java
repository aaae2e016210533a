/*
 * Declares gift storage: inserting one gift, and listing gifts by book, optionally by type.
 */
package com.galnerex.dao;

import com.galnerex.model.Gift;

import java.util.List;

public interface GiftDao {
   void insert(Gift gift);
   List<Gift> getGiftList(int bookId);
   List<Gift> getGiftListWithType(int bookId , int giftType);
}
