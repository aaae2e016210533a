/*
 * Callback passing one Service_Field, a Service_Field list and a delInsertUpdate String.
 */
package com.galnerex.adminobservers;

import com.galnerex.model.Service_Field;

import java.util.List;

public interface AdminServiceFieldObserver {

    public void onDataChanged(Service_Field fields, List<Service_Field> serveList, String delInsertUpdate);
}
