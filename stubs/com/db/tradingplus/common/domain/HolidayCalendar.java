/*
 * Stand-in: replaces the calendar class of another product's library, which cannot be had.
 * Only what this project calls is here.
 */
package com.db.tradingplus.common.domain;

/**
 * A calendar that tells business days from holidays.
 */
public abstract class HolidayCalendar {

	public HolidayCalendar() {
	}

	public abstract boolean isBusinessDay(FinDate date);

	public abstract boolean isHoliday(FinDate date);

	public abstract FinDate[] getHolidays();
}
