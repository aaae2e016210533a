/*
 * Starts and ends the business day and reads the system status through the SystemStatusDao taken
 * from the application component at construction. Only getSystemStatus declares Throwable.
 */
package com.galnerex.service;

import com.galnerex.dao.SystemStatusDao;
import com.galnerex.model.AppData;
import com.galnerex.model.SystemStatus;

import java.util.Objects;

public class SystemStatusServiceImpl implements SystemStatusService {

    public SystemStatusDao systemStatusDao;

    public SystemStatusServiceImpl() {
        // The application component must exist by now; requireNonNull throws NullPointerException
        // otherwise.
        systemStatusDao = Objects.requireNonNull(AppData.mainApplication.component).getSystemStatusDao();
    }

    @Override
    public void endOfDay(int userId) {
        systemStatusDao.endOfDay(userId);
    }

    @Override
    public SystemStatus getSystemStatus() throws Throwable {
        return systemStatusDao.getSystemStatus();
    }

    @Override
    public void startOfDay(int userId) {
        systemStatusDao.startOfDay(userId);
    }
}
