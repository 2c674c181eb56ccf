package com.db.reflex.database.interestapi;

/**
 * Receives the result of one LoadAndPersistingManager load. When completed() is called, either
 * getException() is set, or getLoadedData() holds the loaded array.
 */
public abstract class DatabaseCallback {

	private Exception exception;
	private Object loadedData;

	public abstract void completed();

	/**
	 * The failure, or null when the load succeeded.
	 */
	public Exception getException() {
		return exception;
	}

	/**
	 * The loaded array (the load method says of which type); null when the load failed.
	 */
	public Object getLoadedData() {
		return loadedData;
	}

	void setException(Exception exception) {
		this.exception = exception;
	}

	void setLoadedData(Object loadedData) {
		this.loadedData = loadedData;
	}
}
