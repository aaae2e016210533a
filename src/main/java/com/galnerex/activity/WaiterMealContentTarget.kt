/*
 * Holds one WaiterMealContentFragment in a read-only property named fragment.
 */
package com.galnerex.activity

class WaiterMealContentTarget(val fragment: WaiterMealContentFragment)
