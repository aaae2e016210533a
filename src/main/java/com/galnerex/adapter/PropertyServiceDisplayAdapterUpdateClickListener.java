/*
 * Reports its bound PropertyOfServices to the adapter's observers with the "update" tag. Unlike
 * the matching delete listener, it does not call notifyDataSetChanged, so the list is not rebound
 * here.
 */
package com.galnerex.adapter;

import android.view.View;

import com.galnerex.model.PropertyOfServices;

public final class PropertyServiceDisplayAdapterUpdateClickListener implements View.OnClickListener {
    public final PropertyServiceDisplayAdapter adapter;
    public final PropertyOfServices services;

    @Override
    public final void onClick(View view) {
        adapter.notifyObservers("update", services);
    }

    public PropertyServiceDisplayAdapterUpdateClickListener(PropertyServiceDisplayAdapter propertyServiceDisplayAdapter, PropertyOfServices propertyOfServices) {
        this.adapter = propertyServiceDisplayAdapter;
        this.services = propertyOfServices;
    }
}
