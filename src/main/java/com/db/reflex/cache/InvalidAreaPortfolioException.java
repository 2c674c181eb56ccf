/*
 * Exception that carries the area and portfolio that failed to match, exposed through getters and
 * toString.
 */
package com.db.reflex.cache;

import com.db.reflex.common.exception.BookException;

/**
 * InvalidAreaPortfolioException
 * 
 * This exception is thrown when an area/portfolio combination
 * cannot be matched.
 */
public class InvalidAreaPortfolioException extends BookException {
	
	private String area;
	private String portfolio;

	public InvalidAreaPortfolioException(String area, String portfolio) {
		this.area = area;
		this.portfolio = portfolio;
	}
	
	public String getArea() {
		return area;
	}

	public String getPortfolio() {
		return portfolio;
	}
	
	/**
	 * For example, area "A" and portfolio "P" give "Failed to match area/portfolio: A/P", and a
	 * null part prints as "null".
	 */
	public String toString() {
		return new StringBuffer()
			.append("Failed to match area/portfolio: ")
			.append(area)
			.append("/")
			.append(portfolio).toString();
	}
}
