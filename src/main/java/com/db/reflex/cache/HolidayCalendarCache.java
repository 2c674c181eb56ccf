package com.db.reflex.cache;

import com.db.reflex.database.data.HolidayData;
import com.db.tradingplus.common.domain.HolidayCalendar;

import java.util.Map;

/**
 * HolidayCalendarCache
 * 
 * Provides a cache interface for accessing holiday calendars.
 */
public interface HolidayCalendarCache {

	/** 
	 * @param ccy
	 * @return The holiday calendar associated with the given ccy
	 */
	public abstract HolidayCalendar getHolidayCalendar(String ccy);

	/** 
	 * @param ccy
	 * @return The weekend calendar associated with the given ccy
	 */
	public abstract HolidayCalendar getWeekendCalendar(String ccy);

	/**
	 * @param holidayData The HolidayData to set.
	 */
	public abstract void setHolidayData(HolidayData holidayData);

	/**
	 * @param currencies The Currencies to set.
	 */
	public abstract void setCurrencies(Map currencies);

}
