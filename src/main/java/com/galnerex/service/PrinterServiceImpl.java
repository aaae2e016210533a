/*
 * Implements PrinterService by passing each call straight to a PrinterDao fetched from the
 * application's component in the constructor. It adds no checks or conversion.
 */
package com.galnerex.service;

import com.galnerex.dao.PrinterDao;
import com.galnerex.model.AppData;
import com.galnerex.model.PrinterModel;
import com.galnerex.util.dagger.AppComponent;

import java.util.List;
import java.util.Objects;

public class PrinterServiceImpl implements PrinterService {

    public PrinterDao printerDao;

    /**
     * Construction throws NullPointerException if the application's component is not yet set.
     */
    public PrinterServiceImpl() {
        AppComponent applicationComponent = AppData.mainApplication.component;
        Objects.requireNonNull(applicationComponent);
        printerDao = applicationComponent.getPrinterDao();
    }

    @Override
    public void insert(PrinterModel printerModel) {
        printerDao.insert(printerModel);
    }

    @Override
    public List<PrinterModel> getPrinterList() {
        return printerDao.getPrinterList();
    }

    @Override
    public PrinterModel getPrinterWithCode(int printerCode) {
        // Returns what the DAO returns for this code; no null check or default value is applied
        // here.
        return printerDao.getPrinterWithCode(printerCode);
    }

    @Override
    public void update(PrinterModel printerModel) {
        printerDao.update(printerModel);
    }
}
