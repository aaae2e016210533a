/*
 * Keeps an EditText's hint in step with a spinner: choosing position pos shows unitTypeUpdate's
 * entry at pos, so that list must line up with the spinner's items.
 */
package com.galnerex.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.ArrayList;

public class AdminServiceFragmentUnitTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    public final EditText editText;
    public final ArrayList<String> unitTypeUpdate;

    public AdminServiceFragmentUnitTypeSelectedListener(final AdminServiceFragment fragment,final EditText editText,
                               final ArrayList<String> unitTypeUpdate) {
        super();
        this.editText = editText;
        this.unitTypeUpdate = unitTypeUpdate;
    }
    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id) {
        this.editText.setHint(this.unitTypeUpdate.get(pos));
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
    }
}
