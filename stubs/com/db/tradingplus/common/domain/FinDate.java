/*
 * Stand-in: replaces the date class of another product's calendar library, which cannot be had.
 * Only what this project calls is here.
 */
package com.db.tradingplus.common.domain;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A calendar date, without time of day.
 */
public class FinDate implements Serializable {

	private final int year;
	private final int month;
	private final int day;

	/**
	 * @param month 1 for January to 12 for December
	 */
	public FinDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	/**
	 * @return the day of the week as java.util.Calendar numbers it: 1 Sunday to 7 Saturday
	 */
	public int getDayOfWeek() {
		return new GregorianCalendar(year, month - 1, day).get(Calendar.DAY_OF_WEEK);
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof FinDate)) {
			return false;
		}
		FinDate other = (FinDate) obj;
		return year == other.year && month == other.month && day == other.day;
	}

	public int hashCode() {
		return (year * 100 + month) * 100 + day;
	}
}
