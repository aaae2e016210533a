/*
 * Holds one read-only reference to an AdminServiceFragmentContainer.
 */
package com.galnerex.activity

internal class AdminServiceFragmentContainerHolder(val container: AdminServiceFragmentContainer)
