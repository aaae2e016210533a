/*
 * Callback whose refreshAfterReadBarcode method receives a single QuickOrder object.
 */
package com.galnerex.cashobserver;

import com.galnerex.model.QuickOrder;

public interface CashBarcodeScannerObserver {
    void refreshAfterReadBarcode(QuickOrder scanBarcode);
}
