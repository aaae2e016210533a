/*
 * Holds fixed byte sequences, named for paper feed, line feed and cutting, as static arrays any
 * caller can use.
 */
package com.galnerex.util.printer;

public class Commands {

	public static final byte[] feed50 = new byte[] { 0x1b, 0x4a, (byte) 0xc8};
	public static final byte[] CTL_LF = new byte[] { 0x0a };
	public static final byte[] PAPER_FULL_CUT = new byte[] { 0x1d, 0x56, 0x00 };
	public static final byte[] PAPER_PART_CUT = new byte[] { 0x1d, 0x56, 0x01 };

}
