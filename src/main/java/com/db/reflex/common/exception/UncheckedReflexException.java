package com.db.reflex.common.exception;

/**
 * Unchecked failure of this system.
 */
public class UncheckedReflexException extends RuntimeException {

	public UncheckedReflexException(String message) {
		super(message);
	}
}
