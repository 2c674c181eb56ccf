package com.db.reflex.cache;

import com.db.reflex.common.exception.BookException;

/**
 * InvalidBookException
 * 
 * This exception is thrown when a book cannot be matched.
 */
public class InvalidBookException extends BookException {
	
	private String book;

	public InvalidBookException(String book) {
		this.book = book;
	}
	
	public String getBook() {
		return book;
	}

	/**
	 * Book "B1" gives "Failed to match book: B1".
	 */
	public String toString() {
		return new StringBuffer()
			.append("Failed to match book: ")
			.append(book).toString();
	}
}
