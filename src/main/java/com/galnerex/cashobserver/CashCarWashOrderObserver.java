/*
 * Callback receiving a CarService together with a delInsertUpdate String.
 */
package com.galnerex.cashobserver;

import com.galnerex.model.CarService;

public interface CashCarWashOrderObserver {
    void onDataChanged(CarService pw, String delInsertUpdate);
}
