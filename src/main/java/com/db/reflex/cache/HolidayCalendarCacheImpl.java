/*
 * Hands out one calendar object per currency, created on first request and kept in one of two
 * maps. A holiday calendar treats both weekends and holidays as non-business days; a weekend
 * calendar treats only weekends that way. Both are inner classes that read the holiday data and
 * the currency map from the enclosing cache on each call. Later calls to setHolidayData or
 * setCurrencies therefore change the answers of calendars already handed out. All access to that
 * shared state locks on the cache instance.
 */
package com.db.reflex.cache;

import com.db.reflex.database.data.Currency;
import com.db.reflex.database.data.HolidayData;
import com.db.reflex.database.data.HolidayDataImpl;
import com.db.reflex.reflexIIutils.MultiMap;
import com.db.reflex.reflexIIutils.Utils;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.HolidayCalendar;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Cache for storing Holiday and Weekend Calendars, backed by the holiday
 * data and currencies set on it.
 */
public class HolidayCalendarCacheImpl implements HolidayCalendarCache
{
	/**
	 * A zero-length array has no elements to change, so one instance serves every empty answer.
	 */
	private static final FinDate[] EMPTY_FIN_DATE_ARRAY = new FinDate[0];
	
	private Map holidayCalendars = new HashMap();
	private Map weekendCalendars = new HashMap();
	/**
	 * Starts as a new HolidayDataImpl so that holiday lookups have an object to query before
	 * setHolidayData is called.
	 */
	private HolidayData holidayData = new HolidayDataImpl();
	private Map currencies;

	/* (non-Javadoc)
	 * @see com.db.reflex.cache.HolidayCalendarCache#getHolidayCalendar(java.lang.String)
	 */
	synchronized public HolidayCalendar getHolidayCalendar(String ccy)
	{
		// The cache key is whatever Utils.findCcySubstitution returns, so codes that give the same
		// result share one cached calendar.
		ccy = Utils.findCcySubstitution(ccy);
		
		HolidayCalendar calendar = (HolidayCalendar) holidayCalendars.get(ccy);
		if (calendar != null) {
			return calendar;
		}
		
		// Created once and then reused. Because the method is synchronized, two threads cannot
		// create two calendars for the same code.
		calendar = new LightweightHolidayCalendar(ccy);
		holidayCalendars.put(ccy, calendar);
		return calendar;
	}

	/* (non-Javadoc)
	 * @see com.db.reflex.cache.HolidayCalendarCache#getWeekendCalendar(java.lang.String)
	 */
	synchronized public HolidayCalendar getWeekendCalendar(String ccy)
	{
		ccy = Utils.findCcySubstitution(ccy);
		
		HolidayCalendar calendar = (HolidayCalendar) weekendCalendars.get(ccy);
		if (calendar != null) {
			return calendar;
		}
		
		calendar = new LightweightWeekendCalendar(ccy);
		weekendCalendars.put(ccy, calendar);
		return calendar;
	}

	/* (non-Javadoc)
	 * @see com.db.reflex.cache.HolidayCalendarCache#setHolidayData(com.db.reflex.database.data.HolidayData)
	 */
	synchronized public void setHolidayData(HolidayData holidayData) {
		this.holidayData = holidayData;
	}

	/* (non-Javadoc)
	 * @see com.db.reflex.cache.HolidayCalendarCache#setCurrencies(java.util.Map)
	 */
	synchronized public void setCurrencies(Map currencies) {
		this.currencies = currencies;
	}
	
	private synchronized Currency getCurrency(String ccy) {
		// Returns null until setCurrencies is called, and then every currency takes the non-Arabic
		// weekend rule.
		return currencies != null ? (Currency) currencies.get(ccy) : null;
	}
	
	/**
	 * LightweightHolidayCalendar
	 * 
	 * Holiday calendar backed by the cache's holiday data and currencies.
	 */
	public class LightweightHolidayCalendar extends HolidayCalendar {

		private final String ccy;

		public LightweightHolidayCalendar(String ccy) {
			this.ccy = ccy;
		}

		public boolean isBusinessDay(FinDate date) {
			return !isWeekEnd(date) && !isHoliday(date);
		}

		private boolean isWeekEnd(FinDate date) {
			int dayOfWeek = date.getDayOfWeek();
			
			Currency currency = getCurrency(ccy);
			if (currency != null && currency.isArabic()) {
				// Days 7 and 1 are always weekend. A currency whose record reports isArabic adds
				// day 6, so a date with day 6 is a business day for an unknown currency but not
				// for an Arabic one.
				return (dayOfWeek == 6 || dayOfWeek == 7 || dayOfWeek == 1);
			} else {
				return (dayOfWeek == 7 || dayOfWeek == 1);
			}
		}
		
		public boolean isHoliday(FinDate date) {
			// Locks the enclosing cache so that setHolidayData cannot replace the data in the
			// middle of a lookup.
			synchronized (HolidayCalendarCacheImpl.this) {
				return holidayData.contains(ccy, date);
			}
		}

		public FinDate[] getHolidays() {
			synchronized (HolidayCalendarCacheImpl.this) {
				// The cast fails with ClassCastException if the holiday data is not a MultiMap. A
				// currency with no dates gets the shared empty array, not null.
				Set holidays = ((MultiMap)holidayData).getSet(ccy);
				
				if (holidays == null) {
					return EMPTY_FIN_DATE_ARRAY;
				} else {
					FinDate[] array = new FinDate[holidays.size()];
					// When the array has the right size, toArray fills it and returns that same
					// array.
					array = (FinDate[]) holidays.toArray(array);
					return array;
				}
			}
		}
	}

	/**
	 * LightweightWeekendCalendar
	 * 
	 * Calendar that only treats weekends as non-business days.
	 */
	public class LightweightWeekendCalendar extends HolidayCalendar {

		private final String ccy;

		public LightweightWeekendCalendar(String ccy) {
			this.ccy = ccy;
		}

		public boolean isBusinessDay(FinDate date) {
			return !isWeekEnd(date);
		}

		private boolean isWeekEnd(FinDate date) {
			int dayOfWeek = date.getDayOfWeek();
			
			Currency currency = getCurrency(ccy);
			if (currency != null && currency.isArabic()) {
				return (dayOfWeek == 6 || dayOfWeek == 7 || dayOfWeek == 1);
			} else {
				return (dayOfWeek == 7 || dayOfWeek == 1);
			}
		}
		
		/**
		 * No holidays are reported, so business days here depend only on the weekend rule.
		 */
		public boolean isHoliday(FinDate date) {
			return false;
		}

		public FinDate[] getHolidays() {
			return EMPTY_FIN_DATE_ARRAY;
		}
	}
}
