package com.galnerex.util.printer;

/**
 * A printer connection: call connect before write, and check the boolean that write returns.
 */
public interface Printer {
	public void close();
    public boolean connect();
	public boolean write(byte[] data);
}
