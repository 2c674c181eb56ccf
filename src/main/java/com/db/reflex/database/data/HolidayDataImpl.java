package com.db.reflex.database.data;

import com.db.reflex.reflexIIutils.MultiMap;
import com.db.tradingplus.common.domain.FinDate;

/**
 * Holidays held in memory as a MultiMap of currency code to FinDate; fill it with put(ccy, date).
 */
public class HolidayDataImpl extends MultiMap implements HolidayData {

	public boolean contains(String ccy, FinDate date) {
		return super.contains(ccy, date);
	}
}
