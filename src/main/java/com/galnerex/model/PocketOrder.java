/*
 * Declares an empty type that can be serialized and cloned; it carries no fields or methods.
 */
package com.galnerex.model;

import java.io.Serializable;

public class PocketOrder implements Serializable, Cloneable {
}
