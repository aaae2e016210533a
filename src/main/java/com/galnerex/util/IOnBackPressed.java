/*
 * Declares one back-press callback that answers with a boolean.
 */
package com.galnerex.util;

public interface IOnBackPressed {
    boolean onBackPressed();
}
