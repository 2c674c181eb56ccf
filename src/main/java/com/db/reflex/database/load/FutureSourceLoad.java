/*
 * Loads every FUTURE_SOURCE row as a FutureSource, one per row.
 */
package com.db.reflex.database.load;

import com.db.reflex.database.connection.DBConnection;
import com.db.reflex.database.exception.DBConnectException;
import com.db.reflex.database.exception.DBReadException;
import com.db.reflex.messages.config.FutureSource;

import java.util.List;

/**
 * Reads table FUTURE_SOURCE (CCY_PAIR, SOURCE).
 */
public class FutureSourceLoad {

	private DBConnection conn;

	public FutureSourceLoad(DBConnection conn) {
		this.conn = conn;
	}

	public FutureSource[] loadAll() throws DBConnectException, DBReadException {
		List rows = conn.query("SELECT CCY_PAIR, SOURCE FROM FUTURE_SOURCE", null);
		FutureSource[] result = new FutureSource[rows.size()];
		for (int i = 0; i < result.length; i++) {
			Object[] row = (Object[]) rows.get(i);
			// Column order follows the SELECT: pair first, then source; an empty table gives an
			// empty array, and a non-text value fails the cast.
			result[i] = new FutureSource((String) row[0], (String) row[1]);
		}
		return result;
	}
}
