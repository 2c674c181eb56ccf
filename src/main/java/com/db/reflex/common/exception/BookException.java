package com.db.reflex.common.exception;

/**
 * A book or area/portfolio problem.
 */
public class BookException extends Exception {

	public BookException() {
	}
}
