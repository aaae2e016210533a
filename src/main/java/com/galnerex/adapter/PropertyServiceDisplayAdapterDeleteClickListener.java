/*
 * Reports its bound PropertyOfServices to the adapter's observers with the "delete" tag. It then
 * calls notifyDataSetChanged, so the list is rebound after the notification call returns.
 */
package com.galnerex.adapter;

import android.view.View;

import com.galnerex.model.PropertyOfServices;

public final class PropertyServiceDisplayAdapterDeleteClickListener implements View.OnClickListener {
    public final PropertyServiceDisplayAdapter adapter;
    public final PropertyOfServices services;

    @Override
    public final void onClick(View view) {
        adapter.notifyObservers("delete", services);
        adapter.notifyDataSetChanged();
    }

    public PropertyServiceDisplayAdapterDeleteClickListener(PropertyServiceDisplayAdapter propertyServiceDisplayAdapter, PropertyOfServices propertyOfServices) {
        this.adapter = propertyServiceDisplayAdapter;
        this.services = propertyOfServices;
    }
}
