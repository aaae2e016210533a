/*
 * Callback receiving two int values, item and target, through onDataChanged.
 */
package com.galnerex.adminobservers;

public interface DragCategoryOperationObserver {
    void onDataChanged(int item, int target);
}
