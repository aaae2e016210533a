/*
 * Declares printer storage: insert, update, list all, and look up one printer by its int code.
 */
package com.galnerex.dao;

import com.galnerex.model.PrinterModel;

import java.util.List;

public interface PrinterDao {
    void insert(PrinterModel printerModel);
    void update(PrinterModel printerModel);
    PrinterModel getPrinterWithCode(int code);
    List<PrinterModel> getPrinterList();
}
