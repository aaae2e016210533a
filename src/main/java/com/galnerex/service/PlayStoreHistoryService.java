/*
 * Declares no operations. It only gives the Play Store history service a type to implement.
 */
package com.galnerex.service;

public interface PlayStoreHistoryService {
}
