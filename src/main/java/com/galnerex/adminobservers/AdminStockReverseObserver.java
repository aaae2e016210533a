/*
 * Callback receiving a StockModel together with a boolean named del.
 */
package com.galnerex.adminobservers;

import com.galnerex.model.StockModel;

public interface AdminStockReverseObserver {

    public void  onDataChanged(boolean del, StockModel stock);

}
