package com.galnerex.util.weekview;

/**
 * An interface for controlling date and time text interpretation process
 */
public interface DateTimeInterpreter {
}
