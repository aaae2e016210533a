package com.galnerex.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.ArrayList;

// Shows the selected unit type as the hint of the given price field.
public class AdminMealFragment$12 implements AdapterView.OnItemSelectedListener {

    public final EditText editText;
    public final ArrayList unitTypeUpdate;

    public AdminMealFragment$12(final AdminMealFragment fragment, final EditText etForUnitPriceUpd2, final ArrayList array) {
        this.editText = etForUnitPriceUpd2;
        this.unitTypeUpdate = array;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes unitTypeUpdate directly, so the list must follow the spinner's item
        // order, and each entry must be a CharSequence.
        editText.setHint((CharSequence) unitTypeUpdate.get(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
