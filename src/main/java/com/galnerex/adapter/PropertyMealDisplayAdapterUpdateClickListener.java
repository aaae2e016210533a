/*
 * Reports its bound Property to the adapter's observers with the "update" tag. Unlike the delete
 * listener, it does not call notifyDataSetChanged, so the list is not rebound here.
 */
package com.galnerex.adapter;

import android.view.View;

import com.galnerex.model.Property;

public final class PropertyMealDisplayAdapterUpdateClickListener implements View.OnClickListener {
    public final PropertyMealDisplayAdapter adapter;
    public final Property property;

    @Override
    public final void onClick(View view) {
        adapter.notifyObservers("update", property);
    }

    public PropertyMealDisplayAdapterUpdateClickListener(PropertyMealDisplayAdapter propertyMealDisplayAdapter, Property property) {
        this.adapter = propertyMealDisplayAdapter;
        this.property = property;
    }
}
