/*
 * Spinner selection handler that looks up the chosen position in the unit-type list it was given
 * at construction.
 */
package com.galnerex.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.ArrayList;

// Shows the selected unit type as the hint of the given price field.
public class AdminMealFragmentUnitTypeSelectedListener implements AdapterView.OnItemSelectedListener {

    public final EditText editText;
    public final ArrayList unitTypeUpdate;

    public AdminMealFragmentUnitTypeSelectedListener(final AdminMealFragment fragment, final EditText priceField, final ArrayList unitTypes) {
        this.editText = priceField;
        this.unitTypeUpdate = unitTypes;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes unitTypes directly, so the list must hold CharSequence items in
        // spinner order and be at least as long as the spinner. Otherwise a ClassCastException or
        // IndexOutOfBoundsException is thrown.
        editText.setHint((CharSequence) unitTypeUpdate.get(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
