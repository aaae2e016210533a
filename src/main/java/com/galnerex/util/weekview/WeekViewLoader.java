/*
 * Marker type for week view loaders; it declares no methods.
 */
package com.galnerex.util.weekview;

public interface WeekViewLoader {

}
