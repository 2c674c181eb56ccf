package com.db.reflex.database.exception;

/**
 * A database failure. The cause is the underlying exception (usually a SQLException).
 */
public class DBException extends Exception {

	public DBException(String message, Throwable cause) {
		super(message, cause);
	}
}
