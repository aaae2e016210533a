/*
 * Declares day-start and day-end operations that each take an order total, and a read of the
 * current SystemStatus.
 */
package com.galnerex.dao;

import com.galnerex.model.SystemStatus;

public interface SystemStatusDao {

    void endOfDay(int totalOrders);

    void startOfDay(int totalOrders);

    SystemStatus getSystemStatus() throws Throwable;
}
