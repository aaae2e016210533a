/*
 * Callback that hands implementers a single String state through onDataChanged.
 */
package com.galnerex.cashobserver;

public interface PrinterObserver {
    void onDataChanged(String state);
}
