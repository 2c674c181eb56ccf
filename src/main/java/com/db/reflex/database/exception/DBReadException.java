/*
 * Failure of a query, keeping its message and underlying cause.
 */
package com.db.reflex.database.exception;

/**
 * A query failed.
 */
public class DBReadException extends DBException {

	public DBReadException(String message, Throwable cause) {
		super(message, cause);
	}
}
