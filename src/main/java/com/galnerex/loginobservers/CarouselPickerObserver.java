/*
 * Callback interface whose single method receives a string when carousel picker data changes.
 */
package com.galnerex.loginobservers;

public interface CarouselPickerObserver {
    void onDataChanged(String infoString);
}
