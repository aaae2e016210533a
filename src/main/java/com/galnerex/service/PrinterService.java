/*
 * Declares storage operations for printer records: insert, update, list all, and look one up by
 * its printer code.
 */
package com.galnerex.service;

import com.galnerex.model.PrinterModel;

import java.util.List;

public interface PrinterService {
    void insert(PrinterModel printerModel);
    List<PrinterModel> getPrinterList();
    PrinterModel getPrinterWithCode(int printerCode);
    void update(PrinterModel printerModel);
}
