/*
 * Value pairing an area with a portfolio, usable as a map key, as CheckBook does.
 */
package com.db.reflex.database.load;

/**
 * The area and portfolio a book belongs to. Equal when both are equal.
 */
public class AreaPortfolio {

	private String area;
	private String portfolio;

	public AreaPortfolio(String area, String portfolio) {
		this.area = area;
		this.portfolio = portfolio;
	}

	public String getArea() {
		return area;
	}

	public String getPortfolio() {
		return portfolio;
	}

	public boolean equals(Object o) {
		if (!(o instanceof AreaPortfolio)) {
			return false;
		}
		AreaPortfolio other = (AreaPortfolio) o;
		return same(area, other.area) && same(portfolio, other.portfolio);
	}

	public int hashCode() {
		// Computes area hash * 31 + portfolio hash, with null counting as 0, so any two objects
		// that equals accepts hash alike.
		return (area == null ? 0 : area.hashCode()) * 31 + (portfolio == null ? 0 : portfolio.hashCode());
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
