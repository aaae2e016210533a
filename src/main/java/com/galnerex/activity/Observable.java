/*
 * Declares an empty marker interface with no methods.
 */
package com.galnerex.activity;

public interface Observable {

}
