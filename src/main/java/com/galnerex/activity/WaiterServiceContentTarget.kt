/*
 * Holds one WaiterServiceContentFragment in a read-only property named fragment.
 */
package com.galnerex.activity

class WaiterServiceContentTarget(
        val fragment: WaiterServiceContentFragment
)
