package com.db.reflex.database.exception;

/**
 * No connection could be opened.
 */
public class DBConnectException extends DBException {

	public DBConnectException(String message, Throwable cause) {
		super(message, cause);
	}
}
