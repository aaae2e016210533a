/*
 * Lets a ServiceBillingObserver register with whichever class implements this interface.
 */
package com.galnerex.adminobservers;

public interface ServiceBillingObservable {
    void registerObserver(ServiceBillingObserver observer);
}
