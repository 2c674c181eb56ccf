/*
 * Tests the two calendars built per currency from holiday data and the currency map. The holiday
 * calendar treats listed holidays and weekend days as non-business days. The weekend calendar
 * ignores holidays. A ccy.substitution system property makes one currency use another's holidays.
 */
package com.db.reflex.cache;

import com.db.reflex.database.data.Currency;
import com.db.reflex.database.data.HolidayDataImpl;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.HolidayCalendar;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class HolidayCalendarCacheImplTest {

	private static final FinDate WED = new FinDate(2024, 12, 25);
	private static final FinDate FRI = new FinDate(2024, 12, 27);
	private static final FinDate SAT = new FinDate(2024, 12, 28);
	private static final FinDate SUN = new FinDate(2024, 12, 29);

	private final HolidayCalendarCacheImpl cache = new HolidayCalendarCacheImpl();

	@Before
	public void setUp() {
		HolidayDataImpl data = new HolidayDataImpl();
		data.put("HQA", WED);
		cache.setHolidayData(data);
		Map ccys = new HashMap();
		// The asserts below expect a Currency built with true to treat Friday and Sunday as
		// non-business days and Wednesday as a business day.
		ccys.put("HQB", new Currency(true));
		cache.setCurrencies(ccys);
	}

	@Test
	public void holidayCalendarHasHolidaysAndWeekends() {
		HolidayCalendar hqa = cache.getHolidayCalendar("HQA");
		Assert.assertTrue(hqa.isHoliday(WED));
		Assert.assertFalse(hqa.isBusinessDay(WED));
		Assert.assertTrue(hqa.isBusinessDay(FRI));
		Assert.assertFalse(hqa.isBusinessDay(SAT));
		// getHolidays lists only the entered holidays and no weekend days, so HQB's list is empty.
		Assert.assertEquals(Arrays.asList(new FinDate[] {WED}), Arrays.asList(hqa.getHolidays()));
		HolidayCalendar hqb = cache.getHolidayCalendar("HQB");
		Assert.assertFalse(hqb.isBusinessDay(FRI));
		Assert.assertFalse(hqb.isBusinessDay(SUN));
		Assert.assertTrue(hqb.isBusinessDay(WED));
		Assert.assertEquals(0, hqb.getHolidays().length);
	}

	@Test
	public void weekendCalendarIgnoresHolidays() {
		HolidayCalendar hqa = cache.getWeekendCalendar("HQA");
		Assert.assertTrue(hqa.isBusinessDay(WED));
		Assert.assertFalse(hqa.isHoliday(WED));
		Assert.assertTrue(hqa.isBusinessDay(FRI));
		Assert.assertFalse(hqa.isBusinessDay(SUN));
		// The weekend calendar still uses HQB's own weekend, so Friday stays a non-business day.
		Assert.assertFalse(cache.getWeekendCalendar("HQB").isBusinessDay(FRI));
	}

	@Test
	public void substitutedCurrencySharesHolidays() {
		System.setProperty("ccy.substitution.HQC", "HQA");
		try {
			Assert.assertTrue(cache.getHolidayCalendar("HQC").isHoliday(WED));
		} finally {
			// The property is cleared in finally so later tests do not see HQC substituted.
			System.clearProperty("ccy.substitution.HQC");
		}
	}
}
