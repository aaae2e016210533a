/*
 * Implements that empty interface with only a logger and a date-formatter field, and no methods.
 */
package com.galnerex.dao;

import java.text.SimpleDateFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayStoreHistoryDaoImpl implements PlayStoreHistoryDao {

    public static final Logger log = LoggerFactory.getLogger(PlayStoreHistoryDaoImpl.class);

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

}
