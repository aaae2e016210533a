/*
 * Parameterless callback, so implementers learn only that onDataChanged was invoked.
 */
package com.galnerex.adminobservers;

public interface ServiceActivityResultObserver {
    void onDataChanged();
}
