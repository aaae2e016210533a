/*
 * Declares a data-access interface that has no methods.
 */
package com.galnerex.dao;

public interface PlayStoreHistoryDao {
}
