/*
 * Opens and closes the business day for a user and reads the current status.
 */
package com.galnerex.service;

import com.galnerex.model.SystemStatus;

public interface SystemStatusService {

    void endOfDay(int userId);

    SystemStatus getSystemStatus() throws Throwable;

    void startOfDay(int userId);
}
