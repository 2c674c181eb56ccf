package com.db.reflex.database.data;

import com.db.tradingplus.common.domain.FinDate;

/**
 * Holiday dates by currency.
 */
public interface HolidayData {

	boolean contains(String ccy, FinDate date);
}
