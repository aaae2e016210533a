/*
 * Declares reading and storing named setting values and reading the last order id.
 */
package com.galnerex.dao;

public interface SettingsDao {
	long getLastOrderId();

	String getValue(String name);

	void insertOrUpdate(String name, String value);
}
