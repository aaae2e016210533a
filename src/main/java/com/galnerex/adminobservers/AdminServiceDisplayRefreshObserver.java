/*
 * Declares no methods, so implementing it imposes no required behavior.
 */
package com.galnerex.adminobservers;

public interface AdminServiceDisplayRefreshObserver {
}
