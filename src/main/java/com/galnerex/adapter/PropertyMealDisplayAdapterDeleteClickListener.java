/*
 * Reports its bound Property to the adapter's observers with the "delete" tag. It then calls
 * notifyDataSetChanged, so the list is rebound once the notification call has returned.
 */
package com.galnerex.adapter;

import android.view.View;

import com.galnerex.model.Property;

public final class PropertyMealDisplayAdapterDeleteClickListener implements View.OnClickListener {
    public final PropertyMealDisplayAdapter adapter;
    public final Property property;

    @Override
    public final void onClick(View view) {
        adapter.notifyObservers("delete", property);
        adapter.notifyDataSetChanged();
    }

    public PropertyMealDisplayAdapterDeleteClickListener(PropertyMealDisplayAdapter propertyMealDisplayAdapter, Property property) {
        this.adapter = propertyMealDisplayAdapter;
        this.property = property;
    }
}
