package com.galnerex.adminobservers;

/**
 * Declares no methods, so any class can implement it without extra code.
 */
public interface ServiceBillingObserver {
}
